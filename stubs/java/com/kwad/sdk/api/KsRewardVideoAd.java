// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.Map;

import standin.AdPlaceholder;

/** The reward video: the reward is verified only when it has played to its end. */
public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onVideoSkipToEnd(long playDuration);
        void onRewardVerify(Map<String, Object> extra);
        void onExtraRewardVerify(int extraRewardType);
        void onRewardStepVerify(int taskType, int currentTaskStatus);
        void onRewardVerify();
    }

    private final String posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdPlaceholder.price(posId);
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored here.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdPlaceholder.screen(activity, listener::onVideoPlayStart, listener::onAdClicked, () -> {
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
        }, listener::onPageDismiss);
    }

    public void setBidEcpm(int bidEcpm, int highestLossEcpm) {
        AdPlaceholder.notice(posId, "win " + bidEcpm + " " + highestLossEcpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        AdPlaceholder.notice(posId, "loss " + reason);
    }
}
