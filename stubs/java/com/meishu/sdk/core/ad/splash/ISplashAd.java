// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.meishu.sdk.core.loader.InteractionListener;

import java.util.Map;

import standin.AdPlaceholder;

/** A loaded splash; its data is itself, with the price as text. */
public class ISplashAd {
    private final Context context;
    private final String pid;
    private InteractionListener listener;

    ISplashAd(Context context, String pid) {
        this.context = context;
        this.pid = pid;
    }

    public ISplashAd getData() {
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

    public void showAd(ViewGroup container) {
        container.addView(AdPlaceholder.splash(context, listener::onAdExposure, listener::onAdClicked, listener::onAdClosed));
    }
}
