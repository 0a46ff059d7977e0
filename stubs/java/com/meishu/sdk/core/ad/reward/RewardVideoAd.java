// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.loader.InteractionListener;

import java.util.Collections;
import java.util.Map;

import standin.AdPlaceholder;

/** A loaded reward video: the reward goes to the loader's listener only when it has played to its end. */
public class RewardVideoAd {
    private final Context context;
    private final String pid;
    private final RewardAdEventListener eventListener;
    private InteractionListener listener;
    private RewardAdMediaListener mediaListener;

    RewardVideoAd(Context context, String pid, RewardAdEventListener eventListener) {
        this.context = context;
        this.pid = pid;
        this.eventListener = eventListener;
    }

    public RewardVideoAd getData() {
        return this;
    }

    public String getEcpm() {
        return String.valueOf(AdPlaceholder.price(pid));
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(RewardAdMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void sendLossNotification(Map<String, Object> info) {
        AdPlaceholder.notice(pid, "loss " + info);
    }

    public void showAd() {
        AdPlaceholder.screen(context, () -> {
            listener.onAdExposure();
            mediaListener.onVideoStart();
        }, listener::onAdClicked, () -> {
            mediaListener.onVideoCompleted();
            eventListener.onReward(Collections.singletonMap("pid", pid));
        }, listener::onAdClosed);
    }
}
