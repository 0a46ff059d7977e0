/*
 * Passes show, click and page-dismiss events of a Kuaishou interstitial on to the BannerListener
 * held by its KsLoadListener. It also sends exposure and click reports, reading the channel, type
 * key and ecpm from that listener's loader. Close reaches the listener on page dismiss, not on
 * onAdClosed.
 */
package com.zenriria.ads.interstitial;

import com.kwad.sdk.api.KsInterstitialAd;
import com.zenriria.net.AdReportApi;

class KsInteractionListener implements KsInterstitialAd.AdInteractionListener {
    final KsLoadListener parent;

    KsInteractionListener(KsLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClicked() {
        parent.listener.onClick();
        AdReportApi.reportSuccess(parent.loader.reportChannel, 2, "ks_interstitial" , parent.posId, parent.loader.adTypeKey, parent.codeId);
    }

    @Override
    public void onAdShow() {
        parent.listener.onShow();

        // ecpm is the value stored from getECPM() when the ad loaded.
        AdReportApi.reportSuccessWithCodes(parent.loader.reportChannel, 0, "ks_interstitial" , parent.posId, parent.loader.adTypeKey, parent.codeId, parent.loader.ecpm, parent.adIndex);
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onPageDismiss() {
        parent.listener.onClose();
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
    }

    @Override
    public void onSkippedAd() {
    }
}
