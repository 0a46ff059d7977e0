/*
 * Receives load and reward events for one MsRewardAd request, writes the ready ad and its ecpm
 * back into that MsRewardAd, and passes results to the LoadListener and RewardVideoListener it was
 * given. When the ad is ready it also attaches an MsInteractionListener and an MsMediaListener,
 * which read slotId and callback from this object.
 */
package com.zenriria.ads.reward;

import com.meishu.sdk.core.ad.reward.RewardAdEventListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.RewardVideoListener;
import com.zenriria.net.AdReportApi;

import java.util.Map;

class MsRewardListener implements RewardAdEventListener {
    final String slotId;
    final RewardVideoListener callback;
    final LoadListener listener;
    final MsRewardAd outer;

    MsRewardListener(MsRewardAd outer, String slotId, RewardVideoListener callback,final LoadListener listener) {
        this.outer = outer;
        this.slotId = slotId;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onAdReady(RewardVideoAd rewardVideoAd) {
        // The load report is sent before the ecpm is parsed, and Double.parseDouble throws
        // NumberFormatException for a non-numeric string.
        AdReportApi.reportSuccess(2,3,"ms_reward",slotId,outer.adTypeKey,outer.placementId);
        // A null or empty ecpm becomes 0. Otherwise the string is parsed as a number and truncated
        // to an integer, so "120" gives 120 and a decimal such as "1.5" gives 1.
        if(rewardVideoAd.getData().getEcpm()!=null&&!rewardVideoAd.getData().getEcpm().equals("")){
            outer.ecpm=(int) Double.parseDouble(rewardVideoAd.getData().getEcpm());
        }else {
            outer.ecpm=0;
        }

        // The ad and both listeners are set on the MsRewardAd before onAdLoaded, so a caller can
        // call showAd from inside that callback.
        outer.rewardVideoAd = rewardVideoAd;
        outer.rewardVideoAd.setInteractionListener(new MsInteractionListener(this));
        outer.rewardVideoAd.setMediaListener(new MsMediaListener(this));
        listener.onAdLoaded(outer.ecpm);
    }

    @Override
    public void onAdError(AdErrorInfo adErrorInfo) {
        AdReportApi.reportFailure(2,3,"ms_reward",slotId,outer.adTypeKey,outer.placementId,adErrorInfo.getCode(),adErrorInfo.getMessage());
        listener.onAdFailed(new AdError2(adErrorInfo.getCode(),adErrorInfo.getMessage()));
    }

    @Override
    public void onReward(Map<String, Object> map) {
        AdReportApi.reportSuccess(2,5,"ms_reward",slotId,outer.adTypeKey,outer.placementId);
        // The SDK's reward map is passed to the callback as it was received.
        callback.onReward(map);
    }

    @Override
    public void onVideoCached(RewardVideoAd rewardVideoAd) {

    }
}
