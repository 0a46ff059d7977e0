/*
 * Sends a completion report and calls onVideoComplete on the MsRewardListener's callback when the
 * video finishes; start, pause, resume, error and skip events are ignored.
 */
package com.zenriria.ads.reward;

import com.meishu.sdk.core.ad.reward.RewardAdMediaListener;
import com.zenriria.net.AdReportApi;

class MsMediaListener implements RewardAdMediaListener {
    final MsRewardListener rewardListener;

    MsMediaListener(MsRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoCompleted() {
        // Slot id, type key and placement are read through the shared MsRewardListener, so they
        // match the load that created it.
        AdReportApi.reportSuccess(2,4,"ms_reward",rewardListener.slotId,rewardListener.outer.adTypeKey,rewardListener.outer.placementId);
        rewardListener.callback.onVideoComplete();
    }

    @Override
    public void onVideoError() {

    }

    @Override
    public void onSkippedVideo() {

    }
}
