/*
 * Keeps one q per load for a splash slot. loadAd builds it with an s callback that sends show,
 * click and close events to the FullScreenListener and the load outcome to the LoadListener, and
 * each event is also reported through AdReportApi. The ecpm field is set only when the load
 * callback sees splashAd.f() return true, and every later show report carries it. notifyLoss,
 * notifyWin and showAd all call methods on splashAd, so loadAd must run first.
 */
package com.zenriria.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alratec.ad.q;
import com.alratec.ad.s;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.FullScreenListener;
import com.zenriria.net.AdReportApi;

/**
 * 开屏广告
 */
public class SplashAdController {

    /**
     * Worked out once per controller from AdType.ZY and sent as the source field of every report
     * made here.
     */
    private final String advertKey = String.valueOf(AdType.ZY.getAdvertisementKey());
    private q splashAd;
    private int ecpm;
    private FullScreenListener listener;


    /**
     * 加载开屏广告，加载结果通过loadListener回调并上报
     */
    void loadAd(Activity activity, String adSpaceId, FullScreenListener listener, String advertStr, int adPos, LoadListener loadListener) {
        this.listener = listener;
        // A repeat load first calls c() on the q it replaces, so splashAd only ever holds the
        // newest instance.
        if (splashAd != null) {
            q previousAd = splashAd;
            previousAd.c();
        }


        splashAd = new q(activity, adSpaceId, new s() {
            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void b(boolean b) {
            }


            @Override
            public void d() {
                // The show report carries the ecpm saved in c(); while ecpm is still 0,
                // reportSuccessWithCodes leaves the adCode field out.
                listener.onShow();
                AdReportApi.reportSuccessWithCodes(1, 0, "zy_splash", adSpaceId, advertKey, advertStr, ecpm, adPos);

            }

            @Override
            public void onAdClicked() {
                listener.onClick();
                AdReportApi.reportSuccess(1, 2, "zy_splash", adSpaceId, advertKey, advertStr);
            }

            @Override
            public void onAdClosed() {
                listener.onClose();
            }

            @Override
            public void a(int i) {
                // The failure code i is both reported and wrapped in an AdError2 for the
                // LoadListener, so the caller hears of it through loadListener and not through the
                // FullScreenListener's onError.
                AdReportApi.reportFailure(1, 3, "zy_splash", adSpaceId, advertKey, advertStr, i, "广告读取失败");
                loadListener.onAdFailed(new AdError2(i, "广告读取失败"));
            }

            @Override
            public void c() {
                if (splashAd != null) {
                    // A load counts as successful only when f() is true; otherwise nothing is
                    // reported and onAdLoaded is not called, so the caller gets no callback from
                    // this path.
                    if (splashAd.f()) {
                        ecpm = splashAd.d();
                        AdReportApi.reportSuccess(1, 3, "zy_splash", adSpaceId, advertKey, advertStr);
                        loadListener.onAdLoaded(ecpm);
                    }
                }
            }
        });
        // This report goes out right after the q is built, before any callback can report the
        // result.
        AdReportApi.reportSuccess(1, 1, "zy_splash", adSpaceId, advertKey, advertStr);

    }


    //竞价失败通知
    void notifyLoss(int ecpm, AdType adType) {
        // Picks the name string passed to h() from the winning type; any type not listed, ZY
        // included, takes the OTHER branch.
        switch (adType) {
            case TX:
                splashAd.h(ecpm, "1002", "GDT");
                break;
            case CSJ:
                splashAd.h(ecpm, "1002", "CSJ");
                break;
            case KS:
                splashAd.h(ecpm, "1002", "KUAISHOU");
                break;
            case BD:
                splashAd.h(ecpm, "1002", "BAIDU");
                break;
            default:
                splashAd.h(ecpm, "1002", "OTHER");
                break;
        }
    }

    //竞价成功通知
    void notifyWin(int ecpm) {

        // Like notifyLoss, this needs a prior loadAd, because splashAd stays null until then.
        splashAd.i(ecpm);
    }

    //展示广告
    void showAd(ViewGroup container) {
        // Clearing the container first means only the ad's view is left once j() runs, and making
        // it visible undoes any earlier hiding by the caller.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        splashAd.j(container);
    }
}
