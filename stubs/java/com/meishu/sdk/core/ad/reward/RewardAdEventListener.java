// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.Map;

public interface RewardAdEventListener {
    void onAdReady(RewardVideoAd ad);
    void onAdError(AdErrorInfo error);
    void onReward(Map<String, Object> info);
    void onVideoCached(RewardVideoAd ad);
}
