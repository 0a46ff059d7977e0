// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.reward;

public interface RewardAdMediaListener {
    void onVideoStart();
    void onVideoPause();
    void onVideoResume();
    void onVideoCompleted();
    void onVideoError();
    void onSkippedVideo();
}
