// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdPlaceholder.answer(posId, () -> listener.onADLoaded(SystemClock.elapsedRealtime() + 1800000),
                () -> listener.onNoAD(new AdError(AdPlaceholder.NO_FILL, "no fill")));
    }

    public int getECPM() {
        return AdPlaceholder.price(posId);
    }

    public void sendLossNotification(int price, int reason, String winner) {
        AdPlaceholder.notice(posId, "loss " + price);
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    /**
     * This placeholder never calls onADTick; the real SDK reports its skip countdown through it.
     */
    public void showAd(ViewGroup container) {
        container.addView(AdPlaceholder.splash(context, () -> {
            listener.onADPresent();
            listener.onADExposure();
        }, listener::onADClicked, listener::onADDismissed));
    }
}
