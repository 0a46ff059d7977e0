/*
 * Requests a Kuaishou interstitial for a numeric position id. Through KsLoadListener, it receives
 * the ad and its ecpm into the package-visible fields here. reportExposureFailed, showWithEcpm and
 * show all use interstitialAd, which stays null until onInterstitialAdLoad stores an ad, so they
 * must follow a successful load.
 */
package com.zenriria.ads.interstitial;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.BannerListener;
import com.zenriria.net.AdReportApi;

public class KsInterstitialLoader {
    int reportChannel = 3;
    KsInterstitialAd interstitialAd;
    int ecpm;
    final String adTypeKey = String.valueOf(AdType.KS.getAdvertisementKey());

    public void loadAd(String posId, final BannerListener listener, final String codeId, int adIndex, final LoadListener loadListener){
        reportChannel = 3;
        // A posId that is not a decimal long makes parseLong throw NumberFormatException before
        // any report is sent.
        long positionId = Long.parseLong(posId);
        KsScene scene = new KsScene.Builder(positionId)
                .setBackUrl("ksad://returnback")
                .build();

        AdReportApi.reportSuccess(reportChannel, 1, "ks_interstitial" ,posId, adTypeKey, codeId);
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();
        // Each request gets a new KsLoadListener carrying this call's ids, listeners and adIndex,
        // so a load's results and later events are reported under that load's values.
        mLoadManager.loadInterstitialAd(scene, new KsLoadListener(this,loadListener, posId, codeId, listener, adIndex));
    }
    public void reportExposureFailed(AdExposureFailedReason reason){
        interstitialAd.reportAdExposureFailed(1, reason);
    }
    public void showWithEcpm(Activity activity, int videoPlaySecond, boolean videoSoundEnabled){
        // Both show methods force portrait through showLandscape(false) and take sound from the
        // caller's flag.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(videoSoundEnabled).showLandscape(false).build();

        // This setBidEcpm call, with the ecpm stored at load, is the only difference from show.
        interstitialAd.setBidEcpm(ecpm, videoPlaySecond);
        interstitialAd.showInterstitialAd(activity, config);
    }
    public void show(final Activity activity, boolean videoSoundEnabled){
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(videoSoundEnabled).showLandscape(false).build();

        interstitialAd.showInterstitialAd(activity, config);
    }
}
