/*
 * Loads one native banner through a b_2 instance, keeps the NativeAdResponse and ecpm from the
 * load callback, and later places that response's view into a caller's ViewGroup. load must end in
 * a successful callback before render or reportSource is called, since both read fields set there.
 * load also stores the ids and listener that the render callbacks reuse for reports. Stages go to
 * AdReportApi on channel 4: stage 1 before the request, 3 with the load result, 0 on exposure and
 * 2 on click.
 */
package com.zenriria.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alratec.ad.NativeAdResponse;
import com.alratec.ad.b_2;
import com.alratec.ad.e_2;
import com.alratec.ad.internal.p.a_2;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.InteractionListener2;
import com.zenriria.net.AdReportApi;

class ZyBannerAd {
    private final String adTypeKey = String.valueOf(AdType.ZY.getAdvertisementKey());
    private InteractionListener2 callback;
    private String placementId;
    private int ecpm;
    private String codeId;
    private int adIndex;
    private b_2 bannerAd;
    private NativeAdResponse nativeResponse;

    void load(final Activity activity, final String placementId, InteractionListener2 callback, final String codeId, int adIndex, final LoadListener loadListener) {
        this.codeId = codeId;
        this.adIndex = adIndex;
        this.callback = callback;
        this.placementId = placementId;
        // A b_2 left from an earlier load gets b() before the field is replaced, so only one
        // instance is held at a time.
        if (bannerAd != null) {
            bannerAd.b();
        }
        bannerAd = new b_2(activity, placementId, new e_2() {
            @Override
            public void a(int i) {
                AdReportApi.reportFailure(4, 3, "zy_banner" ,placementId, adTypeKey, codeId,i, "广告读取失败");
                loadListener.onAdFailed(new AdError2(i , "广告读取失败"));
            }

            @Override
            public void b(NativeAdResponse response) {
                // The check reads the field, not a local, so it sees whichever b_2 is current. If
                // that is null or e() is false, neither the report nor loadListener is called, and
                // the caller hears nothing back.
                if (bannerAd != null && bannerAd.e()){
                    ecpm = bannerAd.c();
                    nativeResponse = response;

                    AdReportApi.reportSuccess(4, 3, "zy_banner" ,placementId, adTypeKey, codeId);
                    loadListener.onAdLoaded(ecpm);
                }
            }
        });
        bannerAd.g(true);
        AdReportApi.reportSuccess(4, 1, "zy_banner" ,placementId, adTypeKey, codeId);
        bannerAd.f();
    }

    /**
     * Every case sends the same "1002" code, and only the name differs. For example, ZY, which is
     * not listed, falls to "OTHER".
     */
    void reportSource(int ecpm, AdType adType) {
        switch (adType) {
            case KS:
                bannerAd.h(ecpm, "1002", "KUAISHOU");
                break;
            case CSJ:
                bannerAd.h(ecpm, "1002", "CSJ");
                break;
            case BD:
                bannerAd.h(ecpm, "1002", "BAIDU");
                break;
            case TX:
                bannerAd.h(ecpm, "1002", "GDT");
                break;
            default:
                bannerAd.h(ecpm, "1002", "OTHER");
                break;
        }
    }

    /**
     * Needs a prior successful load, because nativeResponse is null until the load callback sets
     * it. The listener is attached before d() is read.
     */
    void render(ViewGroup rootView) {
        nativeResponse.b(new a_2() {
            @Override
            public void a(int i) {

            }

            @Override
            public void onAdClick() {
                callback.onClick();

                AdReportApi.reportSuccess(4, 2, "zy_banner" ,placementId, adTypeKey, codeId);
            }

            @Override
            public void onADExposed() {
                callback.onShow();

                AdReportApi.reportSuccessWithCodes(4, 0, "zy_banner" ,placementId, adTypeKey, codeId, ecpm, adIndex);
            }

            @Override
            public void onAdClose() {
                callback.onClose();
            }
        });
        View adView = nativeResponse.d();
        // A view that already has a parent, such as one from an earlier render, is not moved, and
        // rootView keeps its children. Otherwise rootView is emptied first so it holds only this
        // banner.
        if (adView != null && adView.getParent() == null) {
            rootView.removeAllViews();
            rootView.addView(adView);
        }
    }
}
