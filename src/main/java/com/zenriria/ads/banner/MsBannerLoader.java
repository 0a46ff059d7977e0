/*
 * Requests a banner through BannerAdLoader; results arrive in MsBannerEventListener, which fills
 * bannerAd and ecpm here. notifyLoss and showAd both call bannerAd without a check, so they need a
 * completed load. No position is taken, so no position reaches the reports.
 */
package com.zenriria.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.banner.BannerAdLoader;
import com.meishu.sdk.core.ad.banner.IBannerAd;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.InteractionListener2;
import com.zenriria.net.AdReportApi;

import java.util.HashMap;
import java.util.Map;

public class MsBannerLoader {
    final String adTypeKey= String.valueOf(AdType.MS.getAdvertisementKey());
    IBannerAd bannerAd;
    int ecpm;
    private BannerAdLoader bannerAdLoader;
    void loadAd(Activity activity, String adSlotId, InteractionListener2 listener, String posId, LoadListener loadListener) {
        MsAdSlot msAdSlot = new MsAdSlot.Builder()
                .setPid(adSlotId)
                .build();
        // A new load destroys the previous loader before replacing it, so only one loader is held.
        if (bannerAdLoader != null) {
            bannerAdLoader.destroy();
        }
        bannerAdLoader = new BannerAdLoader(activity,msAdSlot,new MsBannerEventListener(this, adSlotId, posId, loadListener, listener));
        AdReportApi.reportSuccess(4, 1, "ms_banner", adSlotId, adTypeKey, posId);
        bannerAdLoader.loadAd();
    }

    void notifyLoss() {
        // 发送竞败通知
        Map<String, Object> map = new HashMap<>();
        // The same fixed values are sent for every loss, and no price is included.
        map.put("lossReason", 1);
        map.put("adnId", 2);
        bannerAd.sendLossNotification(map);
    }

    void showAd(ViewGroup group) {
        // The container is not cleared first here.
        bannerAd.showAd(group);
    }
}
