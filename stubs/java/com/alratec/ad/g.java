// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

import android.app.Activity;

import standin.AdPlaceholder;

/** Interstitial: b() destroy, e() ready, c() price, f() load, i() loss, j() win, k() show. */
public class g {
    private final String adId;
    private final h listener;
    private boolean ready;

    public g(Activity activity, String adId, h listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void h(boolean flag) {
    }

    public void f() {
        AdPlaceholder.answer(adId, () -> {
            ready = true;
            listener.c();
        }, () -> listener.a(AdPlaceholder.NO_FILL));
    }

    public void b() {
        ready = false;
    }

    public boolean e() {
        return ready;
    }

    public int c() {
        return AdPlaceholder.price(adId);
    }

    public void i(int winPrice, String reason, String winner) {
        AdPlaceholder.notice(adId, "loss " + winPrice + " " + winner);
    }

    public void j(int price) {
        AdPlaceholder.notice(adId, "win " + price);
    }

    public void k(Activity activity) {
        AdPlaceholder.screen(activity, listener::d, listener::onAdClicked, null, listener::onAdClosed);
    }
}
