/*
 * Loads and shows one splash ad through the TTAdNative API. load() stores the code id, extra and
 * floor price in fields, builds an AdSlot sized to the screen and requests a splash ad. A
 * successful render keeps the ad and signals LoadListener, while load or render failures are
 * reported and passed on as AdError2. show() must follow that render success: it installs show,
 * click and close callbacks, then puts the ad view into the container. The ecpm field starts at 0
 * and changes only when a show reads a price from the mediation manager, so onAdLoaded gets 0
 * until a show has set it.
 */
package com.zenriria.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.ads.ShowListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.FullScreenListener;
import com.zenriria.net.AdReportApi;
import com.zenriria.util.ScreenUtils;

public class CsjSplashAd {

    private int ecpm = 0;
    private TTAdNative adNative;
    private FullScreenListener listener;
    private String codeId;
    private final String adKey = String.valueOf(AdType.CSJ.getAdvertisementKey());
    CSJSplashAd splashAd;
    private int floorPrice;
    private String extra;

    /**
     * Builds a multi-line text of the ecpm info fields; any getter that returns null appears as
     * "null" through string concatenation.
     */
    public static void logEcpmInfo(MediationAdEcpmInfo ecpmInfo) {
        String ecpmInfoString = "EcpmInfo: \nSdkName: " + ecpmInfo.getSdkName() + "," +
                "\nCustomSdkName: " + ecpmInfo.getCustomSdkName() + "," +
                "\nSlotId: " + ecpmInfo.getSlotId() + "," +
                "\nEcpm: " + ecpmInfo.getEcpm() + "," +
                "\nReqBiddingType: " + ecpmInfo.getReqBiddingType() + "," +
                "\nErrorMsg: " + ecpmInfo.getErrorMsg() + "," +
                "\nRequestId: " + ecpmInfo.getRequestId() + "," +
                "\nRitType: " + ecpmInfo.getRitType() + "," +
                "\nAbTestId: " + ecpmInfo.getAbTestId() + "," +
                "\nScenarioId: " + ecpmInfo.getScenarioId() + "," +
                "\nSegmentId: " + ecpmInfo.getSegmentId() + "," +
                "\nChannel: " + ecpmInfo.getChannel() + "," +
                "\nSubChannel: " + ecpmInfo.getSubChannel() + "," +
                "\ncustomData: " + ecpmInfo.getCustomData();
    }
    public void load(Context activity, String codeId, final FullScreenListener listener, String extra, int floorPrice, final LoadListener loadListener) {
        this.extra = extra;
        this.listener = listener;
        this.codeId = codeId;
        this.floorPrice = floorPrice;
        // The express sizes are in dp (screen width in dp, screen height converted from px), while
        // the image size uses the raw pixel width and height.
        float expressViewWidth = ScreenUtils.getScreenWidthDp(activity);
        int width = ScreenUtils.getScreenWidth(activity);
        int height = ScreenUtils.getScreenHeight(activity);
        float expressViewHeight = ScreenUtils.px2dp(activity, height);
        AdSlot adSlot = new AdSlot.Builder()
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(width, height)
                .build();
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdReportApi.reportSuccess(1, 1, "csj_splash", codeId, adKey, extra);
        // The 3000 passed after the listener is the load timeout in milliseconds.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing is kept on load success; the ad is taken only once rendering succeeds.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                loadListener.onAdFailed(new AdError2(error.getCode(), error.getMsg()));
                AdReportApi.reportFailure(1, 3, "csj_splash", codeId, adKey, extra, error.getCode(), error.getMsg());
            }

            @Override

            public void onSplashRenderSuccess(CSJSplashAd ad) {
                // The success report is sent before the null check, so a null ad is still reported
                // but never reaches loadListener.
                AdReportApi.reportSuccess(1, 3, "csj_splash", codeId, adKey, extra);
                if (ad == null) {
                    return;
                }
                // splashAd is assigned only here, which is why show() depends on an earlier render
                // success.
                splashAd = ad;
                loadListener.onAdLoaded(ecpm);

            }

            // A render failure is reported to loadListener as a failed load.
            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                loadListener.onAdFailed(new AdError2(error.getCode(), error.getMsg()));
                AdReportApi.reportFailure(1, 3, "csj_splash", codeId, adKey, extra, error.getCode(), error.getMsg());
            }


        }, 3000);
    }


    public void show(ViewGroup container, final ShowListener showListener) {
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                // Without a mediation manager no ecpm is read and onEcpmReceived is not called,
                // but onShow and the show report still happen.
                MediationBaseManager mediationManager = splashAd.getMediationManager();
                if (mediationManager != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                    logEcpmInfo(showEcpm);
                    // A non-empty price string is truncated, e.g. "35.8" becomes 35; a null or
                    // empty string keeps the previous ecpm.
                    if (showEcpm.getEcpm() != null && !showEcpm.getEcpm().equals("")) {
                        ecpm = (int) Float.parseFloat(showEcpm.getEcpm());
                    }
                    showListener.onEcpmReceived(ecpm);
                }
                listener.onShow();
                AdReportApi.reportSuccessWithCodes(1, 0, "csj_splash", codeId, adKey, extra, ecpm, floorPrice);
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                listener.onClick();
                AdReportApi.reportSuccess(1, 2, "csj_splash", codeId, adKey, extra);
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                listener.onClose();
            }
        });
        View splashView = splashAd.getSplashView();
        // Existing children are removed first, so the container holds only the splash view.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(splashView);
    }


}
