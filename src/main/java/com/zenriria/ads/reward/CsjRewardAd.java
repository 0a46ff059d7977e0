/*
 * Loads a rewarded video through the ad SDK's TTAdNative, reports each step to AdReportApi with
 * the code id, type key and placement, and shows the ad with a listener that forwards events to
 * the RewardVideoListener. showAd uses the TTRewardVideoAd saved by the load callback, so a
 * successful loadAd must come first. ecpm is not read from the loaded ad; onAdShow updates it from
 * the mediation manager, and that value goes to the ShowListener and the exposure report.
 */
package com.zenriria.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.google.gson.Gson;
import com.zenriria.AdDataManager;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.ads.ShowListener;
import com.zenriria.entity.RewardResult;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.RewardVideoListener;
import com.zenriria.net.AdReportApi;

import java.util.HashMap;
import java.util.Map;

public class CsjRewardAd {
    private TTRewardVideoAd rewardVideoAd;
    private RewardVideoListener callback;
    private String placementId;
    private String codeId;
    private int floorPrice;
    /**
     * Only onAdShow changes this, so on a fresh instance onAdLoaded receives 0.
     */
    private int ecpm=0;
    /**
     * Computed once from AdType.CSJ and used as the type key in every report this class sends.
     */
    private final String adTypeKey = String.valueOf(AdType.CSJ.getAdvertisementKey());

    public void loadAd(Context context, String codeId, RewardVideoListener callback, Map<String, String> extraInfo, String userId, final String placementId, final int floorPrice, final LoadListener listener) {
        this.placementId = placementId;
        this.callback = callback;
        this.codeId = codeId;
        this.floorPrice=floorPrice;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context.getApplicationContext());
        // A null map is replaced by a new one, and a caller's map is changed in place, gaining the
        // yf_appid and yf_pid entries.
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        extraInfo.put("yf_appid", AdDataManager.getInstance().getData().getRealSource().getSource2());
        extraInfo.put("yf_pid", codeId);
        String json = new Gson().toJson(extraInfo);
        // A null userId is sent as "0", and the same JSON string is set both as media extra and as
        // the mediation extra object.
        AdSlot adSlot = new AdSlot.Builder()
                .setUserID(userId == null ? "0" : userId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(codeId)
                .setMediaExtra(json)
                .setMediationAdSlot(new MediationAdSlot.Builder().setExtraObject("gromoreExtra", json).build())
                .build();
        // Sent before the load request is made, so it appears even when the load fails.
        AdReportApi.reportSuccess(2,1,"csj_reward",codeId,adTypeKey,placementId);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                AdReportApi.reportFailure(2,3,"csj_reward",codeId,adTypeKey,placementId,i,s);
                listener.onAdFailed(new AdError2(i,s));
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The only place rewardVideoAd is set, and showAd depends on it.
                rewardVideoAd = ad;
                AdReportApi.reportSuccess(2,3,"csj_reward",codeId,adTypeKey,placementId);
                listener.onAdLoaded(ecpm);
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }
        });
    }

    public void showAd(Activity activity,final ShowListener listener){
        // The listener is registered before showRewardVideoAd so the show events reach it; this
        // fails if no ad has loaded.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                //获取Mediation相关信息
                MediationBaseManager mediationManager = rewardVideoAd.getMediationManager();
                if (mediationManager != null) {
                    MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm(); //平台对应的Ecpm信息
                    // The ecpm string is parsed as a float and truncated, so "35.8" gives 35; a
                    // null or empty string keeps the earlier ecpm. With no mediation manager the
                    // ShowListener gets no ecpm and the report uses the previous value.
                    if (showEcpm.getEcpm() != null && !showEcpm.getEcpm().equals("")) {
                        ecpm = (int) Float.parseFloat(showEcpm.getEcpm());
                    }
                    listener.onEcpmReceived(ecpm);
                    logEcpmInfo(showEcpm);
                }
                // The exposure report carries both the ecpm found above and the floorPrice stored
                // by loadAd.
                AdReportApi.reportSuccessWithCodes(2,0,"csj_reward",codeId,adTypeKey,placementId,ecpm,floorPrice);
                callback.onShow();
            }

            @Override
            public void onAdVideoBarClick() {
                callback.onClick();
                AdReportApi.reportSuccess(2,2,"csj_reward",codeId,adTypeKey,placementId);
            }

            @Override
            public void onAdClose() {
                callback.onClose();
            }

            @Override
            public void onVideoComplete() {
                callback.onVideoComplete();
                AdReportApi.reportSuccess(2,4,"csj_reward",codeId,adTypeKey,placementId);
            }

            @Override
            public void onVideoError() {
                AdReportApi.reportFailure(2,3,"csj_reward",codeId,adTypeKey,placementId,1,"onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                // The reward name, amount, proposed share and error fields are read from the extra
                // bundle through RewardResult.
                RewardResult result = new RewardResult(extraInfo);
                String rewardResultInfo = "Callback --> rewardVideoAd has onRewardArrived " +
                        "\n奖励是否有效：" + isRewardValid +
                        "\n奖励类型：" + rewardType +
                        "\n奖励名称：" + result.getRewardName() +
                        "\n奖励数量：" + result.getRewardAmount() +
                        "\n建议奖励百分比：" + result.getRewardPropose();
                if (!isRewardValid) {
                    rewardResultInfo += "\n发送奖励失败 code：" + result.getErrorCode() +
                            "\n msg：" + result.getErrorMsg();
                }
                // The map is built and passed to onReward whether or not isRewardValid is true, so
                // the receiver must check the verify entry itself.
                Map<String, Object> map = new HashMap<>();
                map.put("verify",isRewardValid);
                map.put("rewardAmount", result.getRewardAmount());
                map.put("name", result.getRewardName());
                map.put("errorCode", result.getErrorCode());
                map.put("errorMsg", result.getErrorMsg());
                callback.onReward(map);
                // The reward report is sent after the callback, and also for invalid rewards.
                AdReportApi.reportSuccess(2,5,"csj_reward",codeId,adTypeKey,placementId);

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
    }

    /**
     * Joins each field of the ecpm info into one labelled string with a line per field.
     */
    public static void logEcpmInfo(MediationAdEcpmInfo mediationAdEcpmInfo) {
        String logInfo = "EcpmInfo: " +
                "\nSdkName: " + mediationAdEcpmInfo.getSdkName() +
                ",\nCustomSdkName: " + mediationAdEcpmInfo.getCustomSdkName() +
                ",\nSlotId: " + mediationAdEcpmInfo.getSlotId() +
                ",\nEcpm: " + mediationAdEcpmInfo.getEcpm() +
                ",\nReqBiddingType: " + mediationAdEcpmInfo.getReqBiddingType() +
                ",\nErrorMsg: " + mediationAdEcpmInfo.getErrorMsg() +
                ",\nRequestId: " + mediationAdEcpmInfo.getRequestId() +
                ",\nRitType: " + mediationAdEcpmInfo.getRitType() +
                ",\nAbTestId: " + mediationAdEcpmInfo.getAbTestId() +
                ",\nScenarioId: " + mediationAdEcpmInfo.getScenarioId() +
                ",\nSegmentId: " + mediationAdEcpmInfo.getSegmentId() +
                ",\nChannel: " + mediationAdEcpmInfo.getChannel() +
                ",\nSubChannel: " + mediationAdEcpmInfo.getSubChannel() +
                ",\ncustomData: " + mediationAdEcpmInfo.getCustomData();
    }

}
