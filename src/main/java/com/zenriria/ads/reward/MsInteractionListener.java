/*
 * Forwards click, exposure and close events of a loaded ad to the RewardVideoListener held by its
 * MsRewardListener, sending click and exposure reports with that listener's slot id and with its
 * MsRewardAd's type key and placement.
 */
package com.zenriria.ads.reward;

import com.meishu.sdk.core.loader.InteractionListener;
import com.zenriria.net.AdReportApi;

class MsInteractionListener implements InteractionListener {
    final MsRewardListener rewardListener;

    MsInteractionListener(MsRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void onAdClicked() {
        AdReportApi.reportSuccess(2,2,"ms_reward",rewardListener.slotId,rewardListener.outer.adTypeKey,rewardListener.outer.placementId);
        rewardListener.callback.onClick();
    }

    @Override
    public void onAdExposure() {
        // Uses reportSuccessWithAdCode without a floor, since MsRewardAd keeps no floor price.
        AdReportApi.reportSuccessWithAdCode(2,0,"ms_reward",rewardListener.slotId,rewardListener.outer.adTypeKey,rewardListener.outer.placementId, rewardListener.outer.ecpm);
        rewardListener.callback.onShow();
    }

    @Override
    public void onAdClosed() {
        // Closing sends no report.
        rewardListener.callback.onClose();
    }
}
