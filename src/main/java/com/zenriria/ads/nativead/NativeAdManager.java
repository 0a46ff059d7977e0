/*
 * Loads one native ad through the SDK object held in nativeAd, reports each step to AdReportApi,
 * and later renders the loaded ad into a caller's container. loadAd stores the slot, placement,
 * floor and listener, so it must run before reportWinPrice, reportLoss or renderInto, which read
 * those fields together with nativeAd, nativeResponse and ecpm.
 */
package com.zenriria.ads.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alratec.ad.NativeAdResponse;
import com.alratec.ad.i;
import com.alratec.ad.j;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.NativeListener;
import com.zenriria.net.AdReportApi;

public class NativeAdManager {
    private i nativeAd;
    private NativeAdResponse nativeResponse;
    private String slotId;
    private String placementId;
    private int floorPrice;
    private int ecpm;
    private NativeListener listener;
    private final String adTypeKey = String.valueOf(AdType.ZY.getAdvertisementKey());

    void loadAd(Activity activity, String placementId, NativeListener listener, final String slotId, final int floorPrice, final LoadListener loadListener) {
        this.slotId=slotId;
        this.floorPrice=floorPrice;
        this.listener=listener;
        this.placementId=placementId;
        if(nativeAd!=null){
            nativeAd.b();
        }
        nativeAd = new i(activity, placementId, new j() {
            @Override
            public void a(int i) {
                AdReportApi.reportFailure(5, 3, "zy_native", placementId,adTypeKey,slotId, i,"广告读取失败");
                loadListener.onAdFailed(new AdError2(i, "广告读取失败"));
            }
            @Override
            public void b(NativeAdResponse response) {
                // The response and ecpm are kept only while nativeAd is set and e() returns true;
                // otherwise nothing is reported and the LoadListener is not called for this load.
                if(nativeAd!=null&&nativeAd.e()){
                    ecpm=nativeAd.c();
                    nativeResponse = response;
                    AdReportApi.reportSuccess(5, 3, "zy_native", placementId,adTypeKey,slotId);
                    loadListener.onAdLoaded(ecpm);
                }
            }
        });
        nativeAd.g(true);
        // This report is sent before f() starts the request, so it goes out even when the load
        // later fails.
        AdReportApi.reportSuccess(5, 1, "zy_native", placementId,adTypeKey,slotId);
        nativeAd.f();

    }

    /**
     * Turns the winning bidder's AdType into the name passed to h() with the price, and any type
     * not listed gets the default name.
     */
    void reportWinPrice(int winPrice, AdType ecpmProviderType){
        switch (ecpmProviderType){
            case BD:
                nativeAd.h(winPrice, "1002", "BAIDU");
                break;
            case TX:
                nativeAd.h(winPrice, "1002", "GDT");
                break;
            case KS:
                nativeAd.h(winPrice, "1002", "KUAISHOU");
                break;
            case CSJ:
                nativeAd.h(winPrice, "1002", "CSJ");
                break;
            default:
                nativeAd.h(winPrice, "1002", "OTHER");
        }
    }

    void reportLoss(int winEcpm){
        nativeAd.i(winEcpm);
    }

    void renderInto(ViewGroup container){
        nativeResponse.b(new com.alratec.ad.internal.p.a_2() {
            @Override
            public void onADExposed() {
                listener.onShow();
                AdReportApi.reportSuccessWithCodes(5, 0, "zy_native", placementId,adTypeKey,slotId,ecpm,floorPrice);
            }
            @Override
            public void a(int i) {

            }

            @Override
            public void onAdClick() {
                listener.onClick();
                AdReportApi.reportSuccess(5, 2, "zy_native", placementId,adTypeKey,slotId);
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }
        });
        View adView = nativeResponse.d();

        // The view is attached only when it exists and has no parent, so a view already inside a
        // container is left alone and the container is not cleared.
        if (adView != null && adView.getParent() == null) {
            // 先清除广告容器，再将广告View添加到容器中
            container.removeAllViews();
            container.addView(adView);
        }
    }
}
