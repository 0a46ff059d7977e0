// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import standin.AdPlaceholder;

/** The reward video: the reward arrives only when the placeholder has played to its end. */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
        void onSkippedVideo();
    }

    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager(codeId);
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        AdPlaceholder.screen(activity, () -> listener.onAdShow(), () -> listener.onAdVideoBarClick(), () -> {
            listener.onVideoComplete();
            // onRewardVerify is never called here, and the reward comes with type 0 and an empty
            // Bundle, where the CSJ SDK fills in the reward details.
            listener.onRewardArrived(true, 0, new Bundle());
        }, () -> listener.onAdClose());
    }
}
