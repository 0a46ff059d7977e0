/*
 * Loads a Tencent unified interstitial and shows it later, choosing the regular or full-screen
 * form from reportChannel both times. ecpm is read from the ad when it arrives and reused for the
 * show report and the win notification. The listener built in loadAd delivers the load result and
 * passes open, click and close on to the BannerListener. show and sendLossNotification read
 * interstitialAd, which is null until loadAd has run.
 */
package com.zenriria.ads.interstitial;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.BannerListener;
import com.zenriria.net.AdReportApi;
import com.zenriria.util.SdkInitChecker;

public class TencentInterstitialAd {
    private final String adTypeKey = String.valueOf(AdType.TX.getAdvertisementKey());
    private int reportChannel;
    private UnifiedInterstitialAD interstitialAd;
    private int ecpm;


    public void loadAd(Activity activity, final String posId,final BannerListener listener, boolean videoSoundEnabled, final int reportChannel, final String codeId, final int adIndex, final LoadListener loadListener){
        // Stored so that show picks the same form that loadAd used. With 3, both use the regular
        // interstitial; with any other value, both use the full-screen one.
        this.reportChannel = reportChannel;
        interstitialAd = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Reads the field, which is already assigned by the time this runs, because
                // loading starts only after the constructor returns.
                ecpm = interstitialAd.getECPM();
                AdReportApi.reportSuccess(reportChannel, 3, "tx_Interstitial" ,posId, adTypeKey, codeId);
                loadListener.onAdLoaded(ecpm);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                String str = "AdError: "+ adError.toString();
                loadListener.onAdFailed(new AdError2(adError.getErrorCode() , adError.getErrorMsg()));
                AdReportApi.reportFailure(reportChannel, 3, "tx_Interstitial" ,posId, adTypeKey, codeId, adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                // Show is reported here on onADOpened, since onADExposure does nothing.
                listener.onShow();

                AdReportApi.reportSuccessWithCodes(reportChannel, 0, "tx_Interstitial" ,posId, adTypeKey, codeId, ecpm, adIndex);
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClicked() {
                listener.onClick();

                AdReportApi.reportSuccess(reportChannel, 2, "tx_Interstitial" ,posId, adTypeKey, codeId);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                listener.onClose();
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        });
        // Load parameters are set before either load call, so the request carries them.
        interstitialAd.setLoadAdParams(SdkInitChecker.getLoadAdParams("interstitial"));
        //设置视频播放策略
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder
                .setAutoPlayMuted(!videoSoundEnabled)//静音播放
                .build();

        interstitialAd.setVideoOption(option);

        AdReportApi.reportSuccess(reportChannel, 1, "tx_Interstitial" ,posId, adTypeKey, codeId);

        //reportChannel 为 3 时加载普通插屏，否则加载全屏插屏
        if(reportChannel == 3 ){
            interstitialAd.loadAD();
        }else {
            interstitialAd.loadFullScreenAD();
        }
    }

    public void sendLossNotification(int cpmPrice) {
        interstitialAd.sendLossNotification(cpmPrice, 1, null);
    }

    public void show(boolean sendWin, Activity activity) {
        // When sendWin is true, the win notification carries the ecpm read at load time and is
        // sent before the ad is shown.
        if (sendWin){
            interstitialAd.sendWinNotification(ecpm);
        }

        if(reportChannel == 3 ){
            interstitialAd.show();
        }else {
            interstitialAd.showFullScreenAD(activity);
        }
    }
}
