/*
 * Loads one splash screen ad for a numeric position id and keeps both the ad and a view prepared
 * for it. load() reports the request and, on a non-null result, stores the ad, reads its eCPM,
 * builds the view with an interaction listener that forwards click, show and close events, then
 * calls onAdLoaded. show() only attaches that view, and reportExposureFailed() passes a reason to
 * the stored ad, so both need a successful load first.
 */
package com.zenriria.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.FullScreenListener;
import com.zenriria.net.AdReportApi;

public class KsSplashAd {
    View adView;
    KsSplashScreenAd splashAd;
    final String adKey = String.valueOf(AdType.KS.getAdvertisementKey());
    int ecpm;

    public void load(final Context context, final String posId, final FullScreenListener listener, final String extra, int floorPrice, final LoadListener loadListener) {
        // posId must parse as a long; otherwise Long.parseLong throws NumberFormatException before
        // any report is sent.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
        AdReportApi.reportSuccess(1, 1, "ks_splash", posId, adKey, extra);
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                loadListener.onAdFailed(new AdError2(i, s));
                AdReportApi.reportFailure(1, 3, "ks_splash", posId, adKey, extra, i, s);
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                // A null ad fails the load with code -1, and no failure report is sent.
                if (ksSplashScreenAd == null) {
                    loadListener.onAdFailed(new AdError2(-1, "splash ad is null"));
                    return;
                }
                splashAd = ksSplashScreenAd;
                // ecpm is read before the view is built, so the show report below carries the same
                // value that onAdLoaded receives.
                ecpm = splashAd.getECPM();
                AdReportApi.reportSuccess(1, 3, "ks_splash", posId, adKey, extra);
                adView = splashAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    /**
                     * 广告点击
                     */
                    @Override
                    public void onAdClicked() {
                        listener.onClick();
                        AdReportApi.reportSuccess(1, 2, "ks_splash", posId, adKey, extra);
                    }

                    /**
                     * 广告展示结束
                     */
                    @Override
                    public void onAdShowEnd() {
                        listener.onClose();
                    }

                    /**
                     * 广告展示失败
                     */
                    @Override
                    public void onAdShowError(int i, String s) {
                        // A show error is reported and also ends the ad through onClose, the same
                        // as a skip or a normal end.
                        AdReportApi.reportFailure(1, 3, "ks_splash", posId, adKey, extra, i, s);
                        listener.onClose();
                    }

                    /**
                     * 广告展示开始
                     */
                    @Override
                    public void onAdShowStart() {
                        AdReportApi.reportSuccessWithCodes(1, 0, "ks_splash", posId, adKey, extra, ecpm, floorPrice);
                        listener.onShow();
                    }

                    /**
                     * 用户跳过广告
                     */
                    @Override
                    public void onSkippedAd() {
                        listener.onClose();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {

                    }

                });
                // onAdLoaded comes last, once adView exists, so a show started from it has a view
                // to attach.
                loadListener.onAdLoaded(ecpm);
            }
        });
    }

    public void reportExposureFailed(AdExposureFailedReason reason) {
        splashAd.reportAdExposureFailed(1, reason);
    }

    public void show(ViewGroup container) {
        // Earlier children are removed, leaving adView as the only child.
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        container.addView(adView);

    }
}
