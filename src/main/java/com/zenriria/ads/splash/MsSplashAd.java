/*
 * Loads one splash ad and renders it into a container. load() builds a slot for the given code id,
 * creates a SplashAdLoader bound to the container, sends a request report and starts the load. On
 * success the ad's ecpm is parsed, an interaction listener forwarding exposure, click and close
 * events is attached, and onAdLoaded is called; errors are reported and passed on as AdError2.
 * reportLoss() and show() act on the stored ad, so they need a successful load first.
 */
package com.zenriria.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.FullScreenListener;
import com.zenriria.net.AdReportApi;
import com.zenriria.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class MsSplashAd {
    ISplashAd splashAd;
    final String adKey = String.valueOf(AdType.MS.getAdvertisementKey());
    int ecpm;
    String extra;

    /**
     * extra is kept in a field; exposure and click reports use the extra passed to the load()
     * that produced the ad.
     */
    public void load(final Context context, final String codeId, final FullScreenListener listener, ViewGroup container, String extra, int floorPrice, final LoadListener loadListener) {
        this.extra = extra;
        float expressViewWidth = ScreenUtils.getScreenWidthDp(context);
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        float expressViewHeight = ScreenUtils.px2dp(context, height);
        // The slot asks for a single ad at full-screen pixel size, with the skip button shown.
        MsAdSlot slot = new MsAdSlot.Builder()
                .setPid(codeId)
                // 广告数量
                .setFetchCount(1)
                .setWidth(width)
                .setHeight(height)
                //设置是否隐藏 美数SDK 的跳过按钮
                .setIsHideSkipBtn(false)
                .build();
        SplashAdLoader splashAdLoader = new SplashAdLoader(context, container, slot, new SplashAdEventListener() {
            // 广告请求成功
            @Override
            public void onAdReady(final ISplashAd splashData) {
                // The load reports read the extra field, which a later load() call may already
                // have replaced.
                AdReportApi.reportSuccess(1, 3, "ms_splash", codeId, adKey, MsSplashAd.this.extra);
                // A null or empty ecpm maps to 0. Otherwise the number is truncated to a whole
                // one, e.g. "20.5" becomes 20.
                if (splashData.getData().getEcpm() == null || splashData.getData().getEcpm().equals("")) {
                    ecpm = 0;
                } else {
                    ecpm = (int) Double.parseDouble(splashData.getData().getEcpm());
                }
                splashAd = splashData;
                // The listener is set before onAdLoaded is called, so events from any show are
                // already forwarded.
                splashAd.setInteractionListener(new InteractionListener() {
                    @Override
                    public void onAdExposure() {
                        AdReportApi.reportSuccessWithCodes(1, 0, "ms_splash", codeId, adKey, extra, ecpm, floorPrice);
                        listener.onShow();
                    }

                    @Override
                    public void onAdClosed() {
                        listener.onClose();
                    }

                    @Override
                    public void onAdClicked() {
                        AdReportApi.reportSuccess(1, 2, "ms_splash", codeId, adKey, extra);
                        listener.onClick();
                    }
                });
                loadListener.onAdLoaded(ecpm);
            }

            // 广告请求失败
            @Override
            public void onAdError(AdErrorInfo errorInfo) {
                AdReportApi.reportFailure(1, 3, "ms_splash", codeId, adKey, MsSplashAd.this.extra, errorInfo.getCode(), errorInfo.getMessage());
                loadListener.onAdFailed(new AdError2(errorInfo.getCode(), errorInfo.getMessage()));
            }
        }, 5000);

        // The request report is sent after the loader is built and before loadAd() starts the
        // request.
        AdReportApi.reportSuccess(1, 1, "ms_splash", codeId, adKey, this.extra);
        splashAdLoader.loadAd();
    }


    public void reportLoss() {
        // The loss notification always carries lossReason 1 and adnId 2.
        Map<String, Object> biddingExtraData = new HashMap<String, Object>();
        biddingExtraData.put("lossReason", 1);
        biddingExtraData.put("adnId", 2);
        splashAd.sendLossNotification(biddingExtraData);
    }


    public void show(ViewGroup container) {

        // Old children are cleared and the container is made visible before the ad renders into
        // it.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        splashAd.showAd(container);
    }
}
