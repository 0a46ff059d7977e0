// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

import android.app.Activity;
import android.view.ViewGroup;

import standin.AdPlaceholder;

/** Splash: it loads as it is made. c() destroy, f() ready, d() price, h() loss, i() win, j() show. */
public class q {
    private final Activity activity;
    private final String adId;
    private final s listener;
    private boolean ready;

    public q(Activity activity, String adId, s listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
        AdPlaceholder.answer(adId, () -> {
            ready = true;
            listener.c();
        }, () -> listener.a(AdPlaceholder.NO_FILL));
    }

    public void c() {
        ready = false;
    }

    public boolean f() {
        return ready;
    }

    public int d() {
        return AdPlaceholder.price(adId);
    }

    public void h(int winPrice, String reason, String winner) {
        AdPlaceholder.notice(adId, "loss " + winPrice + " " + winner);
    }

    public void i(int price) {
        AdPlaceholder.notice(adId, "win " + price);
    }

    public void j(ViewGroup container) {
        container.addView(AdPlaceholder.splash(activity, listener::d, listener::onAdClicked, listener::onAdClosed));
    }
}
