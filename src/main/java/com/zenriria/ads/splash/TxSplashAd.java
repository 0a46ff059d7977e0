/*
 * Fetches one splash ad without showing it, then shows it later in a container. load() creates a
 * SplashAD whose listener forwards present, click and dismiss events and reports them, sets the
 * splash load parameters and calls fetchAdOnly(). onADLoaded reads the eCPM and signals
 * LoadListener, while onNoAD reports the error and passes it on. show() and reportLoss() use the
 * stored SplashAD, so load() must come first.
 */
package com.zenriria.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.FullScreenListener;
import com.zenriria.net.AdReportApi;
import com.zenriria.util.SdkInitChecker;

public class TxSplashAd {
    private SplashAD splashAd;
    private int ecpm;
    private final String adKey = String.valueOf(AdType.TX.getAdvertisementKey());

    public void load(Context activity, final String posId, final FullScreenListener listener, final String extra, final int floorPrice, final LoadListener loadListener) {

        splashAd = new SplashAD(activity, posId, new SplashADListener() {
            @Override
            public void onADPresent() {
                listener.onShow();
                // The show report is sent from onADPresent; onADExposure does nothing.
                AdReportApi.reportSuccessWithCodes(1, 0, "txSplashAd", posId, adKey, extra, ecpm, floorPrice);
            }

            @Override
            public void onADClicked() {
                listener.onClick();
                AdReportApi.reportSuccess(1, 2, "txSplashAd", posId, adKey, extra);
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADDismissed() {
                listener.onClose();
            }

            @Override
            public void onNoAD(AdError adError) {
                AdReportApi.reportFailure(1, 3, "txSplashAd", posId, adKey, extra, adError.getErrorCode(), adError.getErrorMsg());
                loadListener.onAdFailed(new AdError2(adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADLoaded(long l) {
                AdReportApi.reportSuccess(1, 3, "txSplashAd", posId, adKey, extra);
                // ecpm is read only once the ad has loaded, and the later show report reuses it.
                ecpm = splashAd.getECPM();
                loadListener.onAdLoaded(ecpm);
            }
        });
        AdReportApi.reportSuccess(1, 1, "txSplashAd", posId, adKey, extra);
        splashAd.setLoadAdParams(SdkInitChecker.getLoadAdParams("splash"));
        splashAd.fetchAdOnly();
    }

    public void reportLoss(int ecpm) {
        // The given price is sent with a fixed 1 and a null third argument.
        splashAd.sendLossNotification(ecpm, 1, null);
    }

    public void show(ViewGroup container) {
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        // The load parameters are set again before showAd, with the same "splash" value used at
        // load time.
        splashAd.setLoadAdParams(SdkInitChecker.getLoadAdParams("splash"));
        splashAd.showAd(container);
    }


}
