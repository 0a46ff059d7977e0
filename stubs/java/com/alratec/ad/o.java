// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

import android.app.Activity;

import standin.AdPlaceholder;

/**
 * Reward video: a() destroy, d() ready, b() price, h() custom data, i() user id, e() load, f() loss,
 * g() win, j() show. The reward comes only when the video has played to its end.
 */
public class o {
    private final String adId;
    private final p listener;
    private boolean ready;

    public o(Activity activity, String adId, p listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public void h(String customData) {
    }

    public void i(String userId) {
    }

    public void e() {
        AdPlaceholder.answer(adId, () -> {
            ready = true;
            listener.g();
        }, () -> listener.b(AdPlaceholder.NO_FILL));
    }

    public void a() {
        ready = false;
    }

    public boolean d() {
        return ready;
    }

    public int b() {
        return AdPlaceholder.price(adId);
    }

    public void f(int winPrice, String reason, String winner) {
        AdPlaceholder.notice(adId, "loss " + winPrice + " " + winner);
    }

    public void g(int price) {
        AdPlaceholder.notice(adId, "win " + price);
    }

    public void j(Activity activity) {
        AdPlaceholder.screen(activity, listener::f, listener::a, () -> {
            listener.c();
            listener.d(new n());
        }, listener::h);
    }
}
