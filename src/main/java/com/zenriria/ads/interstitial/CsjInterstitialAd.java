/*
 * Loads a full-screen video ad through TTAdSdk and keeps it in videoAd. It later shows that ad,
 * passing show, click and close on to a BannerListener and sending stage reports to AdReportApi on
 * channel 3. show does nothing until a load has delivered an ad. ecpm is shared by both halves: it
 * is 0 when a first load reports success, and it changes only when the ad is shown and the
 * mediation manager supplies a value.
 */
package com.zenriria.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.ads.ShowListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.BannerListener;
import com.zenriria.net.AdReportApi;

public class CsjInterstitialAd {
    private String codeId;
    private String posId;
    private int adIndex;
    private TTFullScreenVideoAd videoAd;
    private BannerListener listener;
    private int reportChannel = 3;
    private int ecpm = 0;
    private final String adTypeKey = String.valueOf(AdType.CSJ.getAdvertisementKey());

    public void loadAd(Context context, String posId, BannerListener listener, final String codeId, int adIndex, final LoadListener loadListener){
        this.listener = listener;
        // The codeId field holds the posId argument and the posId field holds codeId. Show-time
        // reports pass the codeId field first and the posId field second, so they send the same
        // two values in the same order as the load-time reports.
        this.codeId = posId;
        this.posId = codeId;
        this.adIndex = adIndex;
        reportChannel = 3;
        // The slot is built from the posId argument, the same value the load reports pass in their
        // fourth position.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(posId)
                .build();

        AdReportApi.reportSuccess(reportChannel, 1, "csj_interstitial" ,posId, adTypeKey, codeId);
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(final int i, final String s) {
                loadListener.onAdFailed(new AdError2(i , s));
                AdReportApi.reportFailure(reportChannel, 3, "csj_interstitial" ,posId, adTypeKey, codeId,i, s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                videoAd = fullScreenVideoAd;
                AdReportApi.reportSuccess(reportChannel, 3, "csj_interstitial" ,posId, adTypeKey, codeId);
                // On a first load ecpm is still 0 here. A value set by an earlier show on this
                // instance would be passed instead.
                loadListener.onAdLoaded(ecpm);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    public void show(final Activity activity, final ShowListener showListener){
        if (videoAd == null){
            return;
        }

        videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // ecpm is read at show time from the mediation manager. If the manager or its ecpm
                // info is null, onEcpmReceived is not called and ecpm keeps its earlier value.
                MediationBaseManager manager = videoAd.getMediationManager();

                if (manager != null) {
                    MediationAdEcpmInfo showEcpm = manager.getShowEcpm();

                    if (showEcpm != null) {

                        // A null or empty string leaves ecpm unchanged, though onEcpmReceived
                        // still gets it. A value such as "12.7" is cut to 12, and a non-numeric
                        // string makes parseFloat throw NumberFormatException.
                        if ((showEcpm.getEcpm() != null && !showEcpm.getEcpm().equals(""))) {
                            ecpm = (int) Float.parseFloat(showEcpm.getEcpm());
                        }
                        showListener.onEcpmReceived(ecpm);
                    }
                }

                listener.onShow();

                // Sent after ecpm is updated, so the exposure report carries the show-time value.
                AdReportApi.reportSuccessWithCodes(reportChannel, 0, "csj_interstitial" ,codeId, adTypeKey, posId, ecpm, adIndex);
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onClick();

                AdReportApi.reportSuccess(reportChannel, 2, "csj_interstitial" ,codeId, adTypeKey, posId);
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }

            @Override
            public void onVideoComplete() {
                // Stage 4 is sent only on video completion. A skipped video sends no report.
                AdReportApi.reportSuccess(reportChannel, 4, "csj_interstitial" ,codeId, adTypeKey, posId);
            }

            @Override
            public void onSkippedVideo() {

            }
        });

        videoAd.showFullScreenVideoAd(activity);
    }
}
