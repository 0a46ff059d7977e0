/*
 * Loads a rewarded video through KsAdSDK, keeps the first returned ad and its ecpm, and shows it
 * with an interaction listener that forwards events to a RewardVideoListener and AdReportApi. A
 * successful loadAd must come before reportExposureFailed, showAd or showAdWithBid. Both show
 * methods do nothing unless an ad is held and isAdEnable() is true. showAdWithBid differs from
 * showAd only in passing the loaded ecpm and the given ecpm to setBidEcpm before showing.
 */
package com.zenriria.ads.reward;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.zenriria.AdDataManager;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.RewardVideoListener;
import com.zenriria.net.AdReportApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsRewardAd {

    private KsRewardVideoAd rewardVideoAd;
    private String posId;
    private String placementId;
    private int floorPrice;
    private int ecpm;
    /**
     * Computed once from AdType.KS and used as the type key in every report this class sends.
     */
    private final String adTypeKey = String.valueOf(AdType.KS.getAdvertisementKey());

    public void loadAd(String posId, Map<String, String> extraInfo, String userId,String placementId, int floorPrice,final LoadListener listener) {
        this.placementId=placementId;
        this.posId = posId;
        this.floorPrice=floorPrice;
        // Long.parseLong throws NumberFormatException when posId is not a decimal number, before
        // any report is sent.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(posId)).screenOrientation(1);
        Map<String, String> map = new HashMap<>();
        // The user id, or "0" when null, and a JSON string of extraInfo reach the SDK as reward
        // callback extra data under thirdUserId and extraData.
        map.put("thirdUserId", userId == null ? "0" : userId);
        // A caller's map is changed in place, gaining yf_appid and yf_pid.
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        extraInfo.put("yf_appid", AdDataManager.getInstance().getData().getRealSource().getSource3());
        extraInfo.put("yf_pid", posId);
        map.put("extraData", new Gson().toJson(extraInfo));
        builder.rewardCallbackExtraData(map);
        KsScene scene = builder.build();
        // Sent before the request; each show method sends the same codes again after it calls
        // showRewardVideoAd.
        AdReportApi.reportSuccess(2,1,"ks_reward",posId,adTypeKey,placementId);
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onAdFailed(new AdError2(i,s));
                AdReportApi.reportFailure(2,3,"ks_reward",posId,adTypeKey,placementId,i,s);

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // A null or empty list calls onAdFailed. Only the first ad
                // is kept.
                if(list!=null&&list.size()>0){
                    rewardVideoAd=list.get(0);
                    ecpm=rewardVideoAd.getECPM();
                    AdReportApi.reportSuccess(2,3,"ks_reward",posId,adTypeKey,placementId);
                    listener.onAdLoaded(ecpm);
                } else {
                    // An empty result calls onAdFailed with code -1 but sends no failure report,
                    // unlike onError.
                    listener.onAdFailed(new AdError2(-1,"no ad"));
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }
        });
    }

    /**
     * Passes the reason to the held ad with the fixed code 1, which needs a prior successful load.
     */
    public void reportExposureFailed(AdExposureFailedReason reason){
        rewardVideoAd.reportAdExposureFailed(1,reason);
    }

    public void showAd(Activity activity, final RewardVideoListener listener,boolean voiceOn) {
        // With no ad, or an ad that is no longer enabled, the call returns silently and the
        // listener gets no callback.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    listener.onClick();
                    AdReportApi.reportSuccess(2,2,"ks_reward",posId,adTypeKey,placementId);
                }

                @Override
                public void onPageDismiss() {
                    listener.onClose();
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    AdReportApi.reportFailure(2,3,"ks_reward",posId,adTypeKey,placementId,i,"play_error");
                }

                @Override
                public void onVideoPlayEnd() {
                    AdReportApi.reportSuccess(2,4,"ks_reward",posId,adTypeKey,placementId);
                    listener.onVideoComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    // Show is signalled when playback starts, and the exposure report uses the
                    // ecpm and floorPrice stored by loadAd.
                    listener.onShow();
                    AdReportApi.reportSuccessWithCodes(2,0,"ks_reward",posId,adTypeKey,placementId,ecpm,floorPrice);
                }

                @Override
                public void onVideoSkipToEnd(long l) {

                }

                @Override
                public void onRewardVerify(Map<String, Object> map) {

                }

                @Override
                public void onExtraRewardVerify(int i) {

                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }

                @Override
                public void onRewardVerify() {
                    // Only this no-argument onRewardVerify forwards a reward, with a null map; the
                    // variant that takes a map is ignored.
                    AdReportApi.reportSuccess(2,5,"ks_reward",posId,adTypeKey,placementId);
                    listener.onReward(null);
                }
            });
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(voiceOn)
                    .build();
            rewardVideoAd.showRewardVideoAd(activity, playConfig);
            AdReportApi.reportSuccess(2,1,"ks_reward",posId,adTypeKey,placementId);
        }
    }

    /**
     * The ecpm parameter hides the field: the field holds the loaded ecpm and the parameter the
     * caller's.
     */
    public void showAdWithBid(Activity activity, final RewardVideoListener listener,boolean voiceOn,int ecpm){
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    listener.onClick();
                    AdReportApi.reportSuccess(2,2,"ks_reward",posId,adTypeKey,placementId);
                }

                @Override
                public void onPageDismiss() {
                    listener.onClose();
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    AdReportApi.reportFailure(2,3,"ks_reward",posId,adTypeKey,placementId,i,"play_error");
                }

                @Override
                public void onVideoPlayEnd() {
                    AdReportApi.reportSuccess(2,4,"ks_reward",posId,adTypeKey,placementId);
                    listener.onVideoComplete();
                }

                @Override
                public void onVideoPlayStart() {
                    listener.onShow();
                    // KsRewardAd.this.ecpm is needed because the parameter hides the field; the
                    // report uses the loaded value.
                    AdReportApi.reportSuccessWithCodes(2,0,"ks_reward",posId,adTypeKey,placementId,KsRewardAd.this.ecpm,floorPrice);
                }

                @Override
                public void onVideoSkipToEnd(long l) {

                }

                @Override
                public void onRewardVerify(Map<String, Object> map) {

                }

                @Override
                public void onExtraRewardVerify(int i) {

                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }

                @Override
                public void onRewardVerify() {
                    AdReportApi.reportSuccess(2,5,"ks_reward",posId,adTypeKey,placementId);
                    listener.onReward(null);
                }
            });
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(voiceOn)
                    .build();
            // The loaded ecpm goes first and the caller's second, so a loaded ecpm of 80 with ecpm
            // 95 gives setBidEcpm(80, 95).
            rewardVideoAd.setBidEcpm(this.ecpm,ecpm);
            rewardVideoAd.showRewardVideoAd(activity, playConfig);
            AdReportApi.reportSuccess(2,1,"ks_reward",posId,adTypeKey,placementId);
        }
    }
}
