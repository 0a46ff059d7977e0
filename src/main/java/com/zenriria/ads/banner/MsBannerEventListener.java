/*
 * Receives the load result for a banner requested by MsBannerLoader and writes the ad and its eCPM
 * back into that loader's package-private fields. On success it also attaches an
 * MsInteractionListener that reads this object's ids and listeners. Later clicks and exposures are
 * therefore reported with the same slot and position ids as the load.
 */
package com.zenriria.ads.banner;

import com.meishu.sdk.core.ad.banner.BannerAdEventListener;
import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.InteractionListener2;
import com.zenriria.net.AdReportApi;

class MsBannerEventListener implements BannerAdEventListener {

    final MsBannerLoader loader;
    final String adSlotId;
    final String posId;
    final LoadListener loadListener;
    final InteractionListener2 listener;

    MsBannerEventListener(MsBannerLoader bannerLoader, String adSlotId, String posId, LoadListener loadListener, InteractionListener2 listener) {
        this.loader = bannerLoader;
        this.adSlotId = adSlotId;
        this.posId = posId;
        this.loadListener = loadListener;
        this.listener = listener;
    }

    // ↓ 广告已加载 ↓
    @Override
    public void onAdReady(IBannerAd iBannerAd) {
        AdReportApi.reportSuccess(4, 3, "ms_banner", adSlotId, loader.adTypeKey, posId);
        // A missing or empty eCPM becomes 0; a decimal such as "12.5" is truncated to 12.
        if (iBannerAd.getData().getEcpm() != null && !iBannerAd.getData().getEcpm().equals("")) {
            // Double.parseDouble throws NumberFormatException if the string is not numeric.
            loader.ecpm = (int) Double.parseDouble(iBannerAd.getData().getEcpm());
        } else {
            loader.ecpm = 0;
        }
        // The ad and its interaction listener are set before onAdLoaded, so the caller can call
        // notifyLoss or showAd from inside that callback.
        loader.bannerAd = iBannerAd;
        loader.bannerAd.setInteractionListener(new MsInteractionListener(this));
        loadListener.onAdLoaded(loader.ecpm);
    }

    @Override
    public void onAdError(AdErrorInfo adErrorInfo) {
        // The failure is reported before the caller is notified.
        AdReportApi.reportFailure(4, 3, "ms_banner", adSlotId, loader.adTypeKey, posId, adErrorInfo.getCode(), adErrorInfo.getMessage());
        loadListener.onAdFailed(new AdError2(adErrorInfo.getCode(), adErrorInfo.getMessage()));
    }
}
