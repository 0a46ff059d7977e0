// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.loader.InteractionListener;

import java.util.Map;

import standin.AdPlaceholder;

/** A loaded interstitial: a full-screen placeholder that stays until closed. */
public class InterstitialAd {
    private final Activity activity;
    private final String pid;
    private InteractionListener listener;

    InterstitialAd(Activity activity, String pid) {
        this.activity = activity;
        this.pid = pid;
    }

    public InterstitialAd getData() {
        return this;
    }

    public String getEcpm() {
        return String.valueOf(AdPlaceholder.price(pid));
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void sendLossNotification(Map<String, Object> info) {
        AdPlaceholder.notice(pid, "loss " + info);
    }

    public void showAd() {
        AdPlaceholder.screen(activity, listener::onAdExposure, listener::onAdClicked, null, listener::onAdClosed);
    }
}
