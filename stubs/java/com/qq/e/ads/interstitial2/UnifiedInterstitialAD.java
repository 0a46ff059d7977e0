// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

/** The interstitial (half or full screen alike): a full-screen placeholder that stays until closed. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.answer(posId, listener::onADReceive,
                () -> listener.onNoAD(new AdError(AdPlaceholder.NO_FILL, "no fill")));
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        AdPlaceholder.screen(activity, () -> {
            listener.onADOpened();
            listener.onADExposure();
        }, listener::onADClicked, null, listener::onADClosed);
    }

    public int getECPM() {
        return AdPlaceholder.price(posId);
    }

    /**
     * Ignores the params here; the real SDK attaches them to the ad request.
     */
    public void setLoadAdParams(LoadAdParams params) {
    }

    /**
     * Ignored here; the real SDK applies these video settings to video interstitials.
     */
    public void setVideoOption(VideoOption option) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
        AdPlaceholder.notice(posId, "loss " + price);
    }

    public void sendWinNotification(int price) {
        AdPlaceholder.notice(posId, "win " + price);
    }
}
