package com.zenriria.listener;

import java.util.Map;

/**
 * description  :奖励广告
 */
public interface RewardVideoListener extends AdListener {
    /**
     * 获取完整视频回调。
     */
    void onVideoComplete();

    /**
     * 广告获得奖励回调。
     */
    void onReward(Map<String, Object> extraInfo);
}
