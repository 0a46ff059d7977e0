/*
 * Copies reward and error details out of a Bundle once, in the constructor, into fields that are
 * then only read through getters.
 */
package com.zenriria.entity;

import android.os.Bundle;

/**
 * description   :激励参数信息：错误码，错误信息，奖励名称，奖励数量
 */
public class RewardResult {

    private int errorCode;
    private String errorMsg;

    private String rewardName;//奖励名称
    private int rewardAmount;//奖励数量
    private float rewardPropose;

    public RewardResult(Bundle bundle) {
        // Bundle getters return 0, null or 0f for absent keys, so a missing amount reads as 0 and
        // a missing name as null rather than failing.
        errorCode = bundle.getInt("reward_extra_key_error_code");
        errorMsg = bundle.getString("reward_extra_key_error_msg");
        rewardName = bundle.getString("reward_extra_key_reward_name");
        rewardAmount = bundle.getInt("reward_extra_key_reward_amount");
        rewardPropose = bundle.getFloat("reward_extra_key_reward_propose");
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public float getRewardPropose() {
        return rewardPropose;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
