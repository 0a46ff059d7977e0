/*
 * Loads one express native ad through TTAdSdk and later renders it into a caller's container,
 * sending each stage to AdReportApi. load stores the code id, request id and position in fields
 * and keeps the first ad returned. render reads those fields and the ad, so it must follow a
 * successful load. The price field starts at 0 and is refreshed only from the mediation manager
 * when the ad is shown, and the show report carries that refreshed value.
 */
package com.zenriria.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.ads.ShowListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.NativeListener;
import com.zenriria.net.AdReportApi;

import java.util.List;

public class CsjNativeAd
{
    private int ecpm = 0;
    private TTNativeExpressAd ad;
    private String codeId;
    private int position;
    private String requestId;
    private final String adKey = String.valueOf(AdType.CSJ.getAdvertisementKey());

    public void load(Activity activity, String codeId, String requestId, int position, final LoadListener loadListener)
    {
        this.codeId = codeId;
        this.position = position;
        this.requestId = requestId;

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        // Converts the screen width from pixels to dp for the express view size: 1080 px at
        // density 3.0 gives 360, and the cast drops any fraction.
        int adWidth = (int) (screenWidth / density);
        // Asks for one ad, with the express view sized to the screen width in dp and height 0,
        // and images sized to the full screen width in pixels and height 0.
        AdSlot adSlot = (new AdSlot.Builder()).setCodeId(codeId).setAdCount(1).setExpressViewAcceptedSize(adWidth, 0).setImageAcceptedSize(screenWidth, 0).build();
        // This report, with second argument 1, is sent before the request is issued; the load
        // callbacks send their own reports with second argument 3.
        AdReportApi.reportSuccess(5, 1, "csj_native", codeId, adKey, requestId);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener()
        {
            @Override
            public void onError(int i, String s)
            {
                AdReportApi.reportFailure(5, 3, "csj_native", codeId, adKey, requestId, i, s);
                loadListener.onAdFailed(new AdError2(i,s));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list)
            {
                AdReportApi.reportSuccess(5, 3, "csj_native", codeId, adKey, requestId);
                // Only the first ad of the list is kept. A null or empty list is a failed load.
                if (list == null || list.isEmpty()) {
                    loadListener.onAdFailed(new AdError2(-1, "no ad returned"));
                    return;
                }
                ad = list.get(0);
                // ecpm still holds its last value here: 0 on the first load, since only onAdShow
                // updates it.
                loadListener.onAdLoaded(ecpm);
            }
        });

    }

    public void render(Activity activity, final NativeListener nativeListen, final ViewGroup container, final ShowListener showListener)
    {
        // The interaction listener must be set before ad.render() below, because onRenderSuccess
        // is the only place the ad view is put into the container.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener()
        {
            @Override
            public void onAdClicked(View view, int i)
            {
                AdReportApi.reportSuccess(5, 2, "csj_native", codeId, adKey, requestId);
                nativeListen.onClick();
            }

            @Override
            public void onAdShow(View view, int i)
            {
                // The shown price comes from the mediation manager as a string: "12.7" becomes 12
                // after the float cast, and a null or empty string leaves ecpm unchanged.
                // onEcpmReceived still fires whenever the manager returns show info.
                MediationBaseManager manager = ad.getMediationManager();
                if(manager != null){
                    MediationAdEcpmInfo showManager = manager.getShowEcpm();
                    if(showManager != null){
                        if(showManager.getEcpm() != null && !showManager.getEcpm().equals("")){
                            ecpm = (int) Float.parseFloat(showManager.getEcpm());
                        }
                        showListener.onEcpmReceived(ecpm);
                    }
                }
                nativeListen.onShow();
                // The show report carries whatever value ecpm holds after the update above,
                // together with the position stored by load.
                AdReportApi.reportSuccessWithCodes(5, 0, "csj_native", codeId, adKey, requestId, ecpm, position);
            }

            @Override
            public void onRenderFail(View view, String s, int i)
            {

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1)
            {
                // Clearing first makes the rendered ad view the container's only child.
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
            }
        });
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback()
        {
            @Override
            public void onCancel()
            {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce)
            {
                //用户选择不喜欢原因后，移除广告展示
                container.removeAllViews();
            }

            @Override
            public void onShow()
            {
                // 可在该回调中监听Dislike弹窗展现的时机
            }
        });
        ad.render();
        // only download-type ads (interaction type 4) get a download listener
        int intC = ad.getInteractionType();
        if(intC != 4) return;
        ad.setDownloadListener(new TTAppDownloadListener()
        {
            @Override
            public void onIdle()
            {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
            {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
            {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
            {
            }

            @Override
            public void onInstalled(String fileName, String appName)
            {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName)
            {
            }
        });
    }
}
