/*
 * Starts a Meishu interstitial load and holds the resulting ad, which MeishuEventListener writes
 * into the package-visible fields. show and sendLossNotification use interstitialAd, so they need
 * a successful load first.
 */
package com.zenriria.ads.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoader;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.BannerListener;
import com.zenriria.net.AdReportApi;

import java.util.HashMap;
import java.util.Map;

public class MeishuInterstitialAd {

    String slotId;
    InterstitialAd interstitialAd;
    int reportChannel = 3;
    int ecpm = 0;
    final String adTypeKey = String.valueOf(AdType.MS.getAdvertisementKey());


    /**
     * codeId is the pid the slot is built with, while posId is kept as slotId and appears only in
     * reports.
     */
    public void loadAd(Activity activity,String codeId, BannerListener listener,final String posId,final LoadListener loadListener) {
        reportChannel = 3;
        slotId = posId;
        MsAdSlot mAdSlot = new MsAdSlot.Builder()
                .setPid(codeId)
                .setIsClickToClose(true)
                .build();
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(activity, mAdSlot,
                new MeishuEventListener(this, loadListener, codeId, listener));
        // Stage 1 is reported after the loader is built and before loadAd is called.
        AdReportApi.reportSuccess(reportChannel, 1, "zy_interstitial" ,codeId, adTypeKey, slotId);
        interstitialAdLoader.loadAd();
    }

    public void sendLossNotification() {
        Map<String, Object> result = new HashMap<>();
        // The method takes no arguments, so every loss notification sends these same fixed values.
        result.put("lossReason", 1);
        result.put("adnId", 2);
        interstitialAd.sendLossNotification(result);
    }

    public void show() {
        interstitialAd.showAd();
    }
}
