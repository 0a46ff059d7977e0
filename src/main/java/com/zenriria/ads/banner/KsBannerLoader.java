/*
 * Loads one banner through the KsAdSDK load manager and shows it in a container. loadAd records
 * the ids and listener in fields, and the SDK callback stores the returned ad; showAd and
 * reportExposureFailed use that ad without a check, so they need a successful load first. The eCPM
 * read at load time is kept in bidEcpm, reported on show and, when the caller passes a nonzero
 * price, set as the bid on the ad.
 */
package com.zenriria.ads.banner;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.InteractionListener2;
import com.zenriria.net.AdReportApi;

class KsBannerLoader {
    private final String adTypeKey= String.valueOf(AdType.KS.getAdvertisementKey());

    private  KsBannerAd bannerAd;

    private  InteractionListener2 listener;
    private  String posId;
    private  int bidEcpm;
    private  int position;
    private  String adSlotId;
    void loadAd(Activity activity, String adSlotId, InteractionListener2 listener, String posId, int position, LoadListener loadListener) {
        this.listener = listener;
        this.posId = posId;
        this.position = position;
        this.adSlotId = adSlotId;
        // Any requested orientation other than portrait, including unspecified, maps to 2.
        int screenOrientation = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 1 : 2;
        // The slot id must be a decimal number; Long.parseLong throws NumberFormatException
        // otherwise.
        KsScene scene = new KsScene.Builder(Long.parseLong(adSlotId))
                .screenOrientation(screenOrientation)
                .build();
        AdReportApi.reportSuccess(4, 1, "ks_banner", adSlotId, adTypeKey, posId);
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        ksLoadManager.loadBannerAd(scene, new KsLoadManager.BannerAdListener() {
            @Override
            public void onError(int code, String msg) {
                 // The caller is notified before the failure is reported.
                 loadListener.onAdFailed(new AdError2(code,msg));
                AdReportApi.reportFailure(4, 3, "ks_banner", adSlotId, adTypeKey, posId, code, msg);
            }

            @Override
            public void onBannerAdLoad(@Nullable KsBannerAd ksBannerAd) {
                // A null ad reaches the caller as error -1 without a failure report.
                if (ksBannerAd == null) {
                    loadListener.onAdFailed(new AdError2(-1, "banner ad is null"));
                    return;
                }
                bannerAd = ksBannerAd;
                // The eCPM is read at load time here, kept as this ad's bid and passed to the
                // caller.
                bidEcpm = bannerAd.getECPM();
                loadListener.onAdLoaded(bidEcpm);
                AdReportApi.reportSuccess(4, 3, "ks_banner", adSlotId, adTypeKey, posId);
            }
        });

    }
    public void reportExposureFailed(AdExposureFailedReason reason) {
        // Needs a loaded ad; bannerAd is null before onBannerAdLoad.
        bannerAd.reportAdExposureFailed(1, reason);
    }
    void showAd(Activity activity, boolean isDefault, int ecpm, ViewGroup group) {

        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(isDefault)
                .build();
        View view = bannerAd.getView(activity, new KsBannerAd.BannerAdInteractionListener() {
            @Override
            public void onAdClicked() {
                 listener.onClick();
                AdReportApi.reportSuccess(4, 2, "ks_banner", adSlotId, adTypeKey, posId);
            }
            @Override
            public void onAdShow() {

                listener.onShow();
                // Reports the eCPM held from load, not the ecpm argument passed to showAd.
                AdReportApi.reportSuccessWithCodes(4, 0, "ks_banner", adSlotId, adTypeKey, posId, bidEcpm, position);

            }
            @Override
            public void onAdClose() {
                listener.onClose();

            }

            @Override
            public void onAdShowError(int code, String extra) {
            }
        }, videoPlayConfig);
        // If the SDK returns no view, the container is left unchanged and no bid is set.
        if (view != null) {
            // 0 means no price to set; otherwise the ad gets its own eCPM and the caller's price,
            // e.g. setBidEcpm(120, 150).
            if (ecpm != 0)
            {
                bannerAd.setBidEcpm(bidEcpm,ecpm);
            }
            // Cleared so the group holds only this banner view.
            group.removeAllViews();
            group.addView(view);

        }
    }
}
