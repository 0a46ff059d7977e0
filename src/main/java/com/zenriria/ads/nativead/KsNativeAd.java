/*
 * Loads one feed ad through KsAdSDK, keeps the first ad returned together with its eCPM, and later
 * draws its view into a container while sending show and click reports through AdReportApi. render
 * and renderWithBid follow the same steps, except that renderWithBid first passes the bid prices
 * to the ad. Both of them, and reportExposureFailed, need a successful load first, because feedAd
 * is set only there. The ids and position stored by load are read again by the show and click
 * callbacks.
 */
package com.zenriria.ads.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.NativeListener;
import com.zenriria.net.AdReportApi;

import java.util.List;

public class KsNativeAd
{
    private KsFeedAd feedAd;
    private int ecpm;
    private int position;
    private String requestId, placementId;
    private final String adKey = String.valueOf(AdType.KS.getAdvertisementKey());

    public void load(final String placementId, final String requestId, int position, final LoadListener loadListener)
    {
        this.placementId = placementId;
        this.requestId = requestId;
        this.position = position;
        // The placement id must be a decimal number, because Long.parseLong throws
        // NumberFormatException otherwise; the scene asks for a single ad.
        KsScene scene = new KsScene.Builder(Long.parseLong(placementId)).adNum(1).build();
        scene.setAdNum(1);
        AdReportApi.reportSuccess(5, 1, "ks_native", placementId, adKey, requestId);
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener()
        {
            @Override
            public void onError(int i, String s)
            {
                AdReportApi.reportFailure(5, 3, "ks_native", placementId, adKey, requestId, i, s);
                loadListener.onAdFailed(new AdError2(i,s));
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list)
            {
                // An empty result goes only to the listener, with code 1, and skips the failure
                // report that onError sends.
                if(list==null || list.isEmpty()){
                    loadListener.onAdFailed(new AdError2(1,"广告数据为空"));
                    return;
                }
                AdReportApi.reportSuccess(5, 3, "ks_native", placementId, adKey, requestId);
                feedAd=list.get(0);
                // The ad's own eCPM is kept so that the show reports and renderWithBid can reuse
                // it.
                ecpm = feedAd.getECPM();
                loadListener.onAdLoaded(ecpm);
            }
        });
    }

    public void reportExposureFailed(AdExposureFailedReason reason)
    {
        // The caller's reason is passed along with a fixed first argument of 1.
        feedAd.reportAdExposureFailed(1, reason);
    }

    public void render(final Activity activity, final ViewGroup container, final boolean soundEnabled, final NativeListener nativeListen)
    {
        // The container is cleared before anything else, so it stays empty if getFeedView returns
        // null.
        container.removeAllViews();
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(soundEnabled).build();
        feedAd.setVideoPlayConfig(config);
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener()
        {
            @Override
            public void onDislikeClicked()
            {
                // Choosing dislike removes the ad view but does not call the NativeListener.
                container.removeAllViews();
            }

            @Override
            public void onDownloadTipsDialogDismiss()
            {

            }

            @Override
            public void onDownloadTipsDialogShow()
            {

            }

            @Override
            public void onAdShow()
            {
                // The reported price is the eCPM read at load time.
                nativeListen.onShow();
                AdReportApi.reportSuccessWithCodes(5, 0, "ks_native", placementId, adKey, requestId, ecpm, position);
            }

            @Override
            public void onAdClicked()
            {
                nativeListen.onClick();
                AdReportApi.reportSuccess(5, 2, "ks_native", placementId, adKey, requestId);
            }
        });
        View view = feedAd.getFeedView(activity);
        if(view != null)
        {
            container.removeAllViews();
            container.addView(view);
        }
    }

    public void renderWithBid(final Activity activity, final ViewGroup container, final boolean soundEnabled, final NativeListener nativeListen, int lossPrice){
        // Same steps as render, plus the bid call below, which is made before the view is
        // requested.
        container.removeAllViews();
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(soundEnabled).build();
        feedAd.setVideoPlayConfig(config);
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener()
        {
            @Override
            public void onDislikeClicked()
            {
                container.removeAllViews();
            }

            @Override
            public void onDownloadTipsDialogDismiss()
            {

            }

            @Override
            public void onDownloadTipsDialogShow()
            {

            }

            @Override
            public void onAdShow()
            {
                nativeListen.onShow();
                AdReportApi.reportSuccessWithCodes(5, 0, "ks_native", placementId, adKey, requestId, ecpm, position);
            }

            @Override
            public void onAdClicked()
            {
                nativeListen.onClick();
                AdReportApi.reportSuccess(5, 2, "ks_native", placementId, adKey, requestId);
            }
        });
        // This ad's own price is passed first and the losing price second.
        feedAd.setBidEcpm(ecpm, lossPrice);
        View view = feedAd.getFeedView(activity);
        if(view != null)
        {
            container.removeAllViews();
            container.addView(view);
        }
    }
}
