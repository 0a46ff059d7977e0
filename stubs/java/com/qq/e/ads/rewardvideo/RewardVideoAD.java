// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import standin.AdPlaceholder;

/** The reward video: the reward (with its transId) arrives only when it has played to its end. */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    /**
     * Ignores volumeOn, which in the real SDK sets whether the video plays with sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdPlaceholder.answer(posId, () -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, () -> listener.onError(new AdError(AdPlaceholder.NO_FILL, "no fill")));
    }

    public void showAD(Activity activity) {
        AdPlaceholder.screen(activity, () -> {
            listener.onADShow();
            listener.onADExpose();
        }, listener::onADClick, () -> {
            listener.onVideoComplete();
            listener.onReward(Collections.singletonMap("transId", UUID.randomUUID().toString()));
        }, listener::onADClose);
    }

    public int getECPM() {
        return AdPlaceholder.price(posId);
    }

    /**
     * Dropped here; the real SDK sends user id and custom data for server verification.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
        AdPlaceholder.notice(posId, "loss " + price);
    }

    public void sendWinNotification(Map<String, Object> info) {
        AdPlaceholder.notice(posId, "win " + info);
    }
}
