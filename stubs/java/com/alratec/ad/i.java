// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

import android.app.Activity;

import standin.AdPlaceholder;

/** Native (feed) ad: b() destroy, e() ready, c() price, f() load, h() loss, i() win. */
public class i {
    private final Activity activity;
    private final String adId;
    private final j listener;
    private boolean ready;

    public i(Activity activity, String adId, j listener) {
        this.activity = activity;
        this.adId = adId;
        this.listener = listener;
    }

    public void g(boolean flag) {
    }

    public void f() {
        AdPlaceholder.answer(adId, () -> {
            ready = true;
            listener.b(new NativeAdResponse(activity));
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

    public void h(int winPrice, String reason, String winner) {
        AdPlaceholder.notice(adId, "loss " + winPrice + " " + winner);
    }

    public void i(int price) {
        AdPlaceholder.notice(adId, "win " + price);
    }
}
