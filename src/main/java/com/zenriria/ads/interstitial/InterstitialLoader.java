/*
 * Keeps one object of class g per load, built with a callback of type h whose overrides send
 * reports through AdReportApi and pass load results to a LoadListener and click, close and show
 * events to a BannerListener. load must run before show, sendWin or sendLoss, because only load
 * assigns the ad field that those methods use. The listener, price and activity are fields that
 * each load overwrites, while the placement and request ids are captured separately by each call's
 * callback.
 */
package com.zenriria.ads.interstitial;

import android.app.Activity;

import com.alratec.ad.g;
import com.alratec.ad.h;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.BannerListener;
import com.zenriria.net.AdReportApi;

public class InterstitialLoader
{
    private g ad;
    private BannerListener listener;
    private int ecpm;
    private Activity activity;

    private final String adKey = String.valueOf(AdType.ZY.getAdvertisementKey());

    void load(final Activity activity, final String placementId, BannerListener listen, final String requestId, final int position, LoadListener loadListener)
    {
        this.listener = listen;
        this.activity = activity;
        // A previous ad gets its b() call before the field is replaced by the new one.
        if(this.ad != null)
            this.ad.b();

        this.ad = new g(activity, placementId, new h()
        {
            @Override
            public void b(boolean flag)
            {

            }

            @Override
            public void a(int errCode)
            {
                AdReportApi.reportFailure(3, 3, "zy_InterstitialAd", placementId, adKey, requestId, errCode, "广告读取失败");
                loadListener.onAdFailed(new AdError2(errCode,"广告读取失败"));
            }

            @Override
            public void c()
            {
                // The price is read and success is reported only when ad is non-null and e()
                // returns true; otherwise this callback passes nothing to loadListener.
                if(ad != null && ad.e())
                {
                    ecpm = ad.c();
                    AdReportApi.reportSuccess(3, 3, "zy_InterstitialAd", placementId, adKey, requestId);
                    loadListener.onAdLoaded(ecpm);
                }
            }

            @Override
            public void onAdClicked()
            {
                listener.onClick();
                AdReportApi.reportSuccess(3, 2, "zy_InterstitialAd", placementId, adKey, requestId);
            }

            @Override
            public void onAdClosed()
            {
                listener.onClose();
            }

            @Override
            public void d()
            {
                listener.onShow();
                // ecpm here is the last value stored by c(), or 0 if c() has not stored one yet.
                AdReportApi.reportSuccessWithCodes(3, 0, "zy_InterstitialAd", placementId, adKey, requestId, ecpm, position);
            }
        });
        this.ad.h(true);
        AdReportApi.reportSuccess(3, 1, "zy_InterstitialAd", placementId, adKey, requestId);
        // The report with second argument 1 is sent before f() is called.
        this.ad.f();
    }

    void sendLoss(int winPrice, AdType adType)
    {
        // Every case passes the fixed string "1002" and a name for the given AdType, and any type
        // not listed is sent as "OTHER".
        switch (adType){
            case TX:
                this.ad.i(winPrice, "1002", "GDT");
                break;
            case BD:
                this.ad.i(winPrice, "1002", "BAIDU");
                break;
            case KS:
                this.ad.i(winPrice, "1002", "KUAISHOU");
                break;
            case CSJ:
                this.ad.i(winPrice, "1002", "CSJ");
                break;
            default:
                this.ad.i(winPrice, "1002", "OTHER");
        }
    }

    void sendWin(int loseEcpm)
    {
        this.ad.j(loseEcpm);
    }

    void show()
    {
        if (this.ad != null && this.ad.e())
            this.ad.k(this.activity);
    }
}
