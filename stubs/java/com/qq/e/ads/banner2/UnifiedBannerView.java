// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

/** The banner view: once loaded it holds the placeholder, which reports exposure when shown. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.answer(posId, () -> {
            removeAllViews();
            addView(AdPlaceholder.view(getContext(), listener::onADExposure, listener::onADClicked));
            listener.onADReceive();
        }, () -> listener.onNoAD(new AdError(AdPlaceholder.NO_FILL, "no fill")));
    }

    public int getECPM() {
        return AdPlaceholder.price(posId);
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void setRefresh(int seconds) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
        AdPlaceholder.notice(posId, "loss " + price);
    }

    public void sendWinNotification(int price) {
        AdPlaceholder.notice(posId, "win " + price);
    }
}
