/*
 * Handles the load result of a Meishu interstitial request. On success it stores the ad and parsed
 * ecpm on the owning MeishuInterstitialAd, attaches a MeishuInteractionListener and then calls
 * onAdLoaded. On error it passes the SDK's code and message to the caller and sends a failure
 * report. Reports use the "zy_interstitial" tag, codeId as the pid and the owner's slotId.
 */
package com.zenriria.ads.interstitial;

import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.BannerListener;
import com.zenriria.net.AdReportApi;

class MeishuEventListener implements InterstitialAdEventListener {
    final MeishuInterstitialAd owner;
    final LoadListener loadListener;
    final String codeId;
    final BannerListener listener;

    MeishuEventListener(MeishuInterstitialAd owner, LoadListener loadListener, String codeId, BannerListener listener) {
        this.owner = owner;
        this.loadListener = loadListener;
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onAdReady(InterstitialAd interstitialAd) {
        // The stage 3 success report goes out before the ecpm is parsed. A non-numeric ecpm
        // string, which makes parseDouble throw, is therefore reached only after the report has
        // already been sent.
        AdReportApi.reportSuccess(owner.reportChannel, 3, "zy_interstitial" , codeId, owner.adTypeKey, owner.slotId);

        // A null or empty ecpm becomes 0. A fractional value such as "12.5" is truncated to
        // a whole number.
        if (interstitialAd.getData().getEcpm() != null && !interstitialAd.getData().getEcpm().equals("")) {
            owner.ecpm = (int) Double.parseDouble(interstitialAd.getData().getEcpm());
        } else {
            owner.ecpm = 0;
        }
        // Stored on the owner before onAdLoaded, so show or sendLossNotification called from that
        // callback finds the ad.
        owner.interstitialAd = interstitialAd;
        owner.interstitialAd.setInteractionListener(new MeishuInteractionListener(this));
        loadListener.onAdLoaded(owner.ecpm);
    }

    @Override
    public void onAdError(AdErrorInfo adError) {
        loadListener.onAdFailed(new AdError2(adError.getCode() , adError.getMessage()));
        AdReportApi.reportFailure(owner.reportChannel, 3, "zy_interstitial" , codeId, owner.adTypeKey, owner.slotId, adError.getCode(), adError.getMessage());
    }
}
