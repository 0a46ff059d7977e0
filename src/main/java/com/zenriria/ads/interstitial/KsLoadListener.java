/*
 * Receives the result of one Kuaishou interstitial request. It writes the ad and its ecpm into the
 * owning KsInterstitialLoader and tells the LoadListener the outcome. On success it attaches a
 * KsInteractionListener that reads this object's ids, listener and adIndex, which are final and so
 * stay as constructed for the life of the shown ad.
 */
package com.zenriria.ads.interstitial;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.BannerListener;
import com.zenriria.net.AdReportApi;

import java.util.List;

class KsLoadListener implements KsLoadManager.InterstitialAdListener {
    final KsInterstitialLoader loader;
    final LoadListener loadListener;
    final BannerListener listener;
    final String posId;
    final String codeId;
    final int adIndex;

    KsLoadListener(KsInterstitialLoader loader, LoadListener loadListener, String posId, String codeId, BannerListener listener, int adIndex) {
        this.loader = loader;
        this.loadListener = loadListener;
        this.posId = posId;
        this.codeId = codeId;
        this.listener = listener;
        this.adIndex = adIndex;
    }

    @Override
    public void onError(int i, String s) {
        // The caller is notified before the stage 3 failure report is sent.
        loadListener.onAdFailed(new AdError2(i , s));
        AdReportApi.reportFailure(loader.reportChannel, 3, "ks_interstitial" , posId, loader.adTypeKey, codeId, i, s);
    }

    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
        // Only the first ad in the list is kept. A null or empty list is reported as a failed load.
        if (list == null || list.isEmpty()) {
            loadListener.onAdFailed(new AdError2(-1, "ks_interstitial empty ad list"));
            return;
        }
        loader.interstitialAd = list.get(0);
        // getECPM is read once here. Later exposure reports and showWithEcpm reuse this stored
        // value.
        loader.ecpm = loader.interstitialAd.getECPM();
        AdReportApi.reportSuccess(loader.reportChannel, 3, "ks_interstitial" , posId, loader.adTypeKey, codeId);

        // The interaction listener is attached before onAdLoaded, so a caller that shows the ad at
        // once from that callback already has its events passed on.
        loader.interstitialAd.setAdInteractionListener(new KsInteractionListener(this));
        loadListener.onAdLoaded(loader.ecpm);
    }
}
