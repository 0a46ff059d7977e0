/*
 * Loads one express banner through the TTAdSdk ad manager and later places it in a container.
 * loadAd stores the activity, listeners and ids in fields, and the SDK callback keeps the first
 * returned ad in expressAd. showAd uses that ad without a null check, so it must follow a
 * successful load. The eCPM is not known at load time, so onAdLoaded receives 0; the real value is
 * read from the mediation manager when the ad is shown and passed to the ShowListener. Each stage
 * is sent to AdReportApi with the same slot id, type key and position id.
 */
package com.zenriria.ads.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.ads.ShowListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.InteractionListener2;
import com.zenriria.net.AdReportApi;

import java.util.List;

public class CsjBannerLoader {
    private  String adSlotId;
    private  String posId;
    private  int position;
    private final String adTypeKey= String.valueOf(AdType.CSJ.getAdvertisementKey());
    private  InteractionListener2 listener;
    private  Activity activity;
    private  TTNativeExpressAd expressAd;
     /**
      * Kept across shows: if a show yields no eCPM string, the last parsed value (initially 0) is
      * reported again.
      */
     private int ecpm=0;

    void loadAd(
            Activity activity,
            String adSlotId, InteractionListener2 listener, String posId, int position,LoadListener loadListener) {
        this.position = position;
        this.listener = listener;
        this.activity = activity;
        this.posId = posId;
        this.adSlotId = adSlotId;
        // Width in dp is pixel width divided by density, e.g. 1080 px at density 3.0 gives 360 dp;
        // the accepted height is width / 6.4, here 56.25 dp.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float expressViewWidth = dm.widthPixels;
        int dpWidth = (int)(expressViewWidth/activity.getResources().getDisplayMetrics().density);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adSlotId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(dpWidth,dpWidth/6.4f)
                .build();
        // Reported before the request is issued, so a request that later fails still has this
        // first report.
        AdReportApi.reportSuccess(4, 1, "csj_banner", adSlotId, adTypeKey, posId);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdReportApi.reportFailure(4, 3, "csj_banner", adSlotId, adTypeKey, posId, code, message);
                loadListener.onAdFailed(new AdError2(code, message));
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result reaches the caller as error code 1 but, unlike onError, is not
                // sent to AdReportApi.
                if (ads == null || ads.size() == 0) {
                    loadListener.onAdFailed(new AdError2(1, "获取广告数据为空"));
                    return;
                }
                AdReportApi.reportSuccess(4, 3, "csj_banner", adSlotId, adTypeKey, posId);
                // A repeated load replaces the held ad, so the previous one is destroyed first to
                // release it.
                if (expressAd != null)
                {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                // Rotation interval in milliseconds: 30 * 1000 = 30 seconds.
                expressAd.setSlideIntervalTime(30 * 1000);
                // 0 because the eCPM only becomes available after display, in onAdShow.
                loadListener.onAdLoaded(0);

            }
        });
    }

    void showAd(ViewGroup group, ShowListener showListener) {
        // Requires a prior successful load; expressAd is null until onNativeExpressAdLoad stores
        // an ad.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onClick();
                AdReportApi.reportSuccess(4, 2, "csj_banner", adSlotId, adTypeKey, posId);
            }

            @Override
            public void onAdShow(View view, int type) {
                MediationBaseManager mMediationManager = expressAd.getMediationManager();
                if (mMediationManager != null) {
                    MediationAdEcpmInfo showEcpm = mMediationManager.getShowEcpm();
                    if (showEcpm != null)
                    {

                        if (showEcpm.getEcpm() != null && !showEcpm.getEcpm().isEmpty()) {
                            // The string may hold a decimal; the cast truncates, e.g. "15.8"
                            // becomes 15.
                            ecpm= (int) Float.parseFloat(showEcpm.getEcpm());
                        }
                        // Called whenever the eCPM info exists, even if its string was empty, in
                        // which case the previous ecpm is passed.
                        showListener.onEcpmReceived(ecpm);
                    }
                }
                listener.onShow();

                // Uses the eCPM parsed for this show if there was one, otherwise the value held
                // from an earlier show.
                AdReportApi.reportSuccessWithCodes(4, 0, "csj_banner", adSlotId, adTypeKey, posId, ecpm, position);

            }

            @Override
            public void onRenderFail(View view, String s, int i) {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {

            }
        });
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int index, String enforce, boolean b1) {
                // Choosing a dislike reason removes the banner from the container.
                group.removeAllViews();
            }
            @Override
            public void onCancel() {

            }
            @Override
            public void onShow() {

            }

        });

        // Cleared first so the group holds only this banner view.
        group.removeAllViews();
        View bannerView = expressAd.getExpressAdView();
        group.addView(bannerView);
    }
}
