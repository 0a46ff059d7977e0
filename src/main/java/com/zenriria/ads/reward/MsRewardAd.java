/*
 * Starts a rewarded video load through RewardVideoLoader, and MsRewardListener later writes the
 * ready ad and its ecpm into this object's fields. Those fields are package-private so that
 * MsRewardListener and the listeners it creates can read and write them. showAd and reportLoss
 * need the ready callback to have run first.
 */
package com.zenriria.ads.reward;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.ad.reward.a_2;
import com.meishu.sdk.core.loader.c_2;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.RewardVideoListener;
import com.zenriria.net.AdReportApi;

import java.util.HashMap;
import java.util.Map;

public class MsRewardAd {
    RewardVideoAd rewardVideoAd;
    String placementId;
    int ecpm=0;
    final String adTypeKey = String.valueOf(AdType.MS.getAdvertisementKey());

    public void loadAd(Context context, String slotId, RewardVideoListener callback, Map<String, String> extraInfo, String userId, final String placementId, boolean volumnOn, final LoadListener listener) {
        this.placementId = placementId;
        // Video mute is the inverse of volumnOn.
        MsAdSlot adSlot = new MsAdSlot.Builder()
                .setPid(slotId)
                .setVideoMute(!volumnOn)
                .build();
        c_2<a_2> rewardVideoLoader = new RewardVideoLoader(context, adSlot, new MsRewardListener(this,slotId,callback,listener));
        AdReportApi.reportSuccess(2,1,"ms_reward",slotId,adTypeKey,this.placementId);
        rewardVideoLoader.loadAd();
    }


    public void reportLoss(){
        Map<String, Object> lossInfo = new HashMap<>();
        // The loss notice sends the fixed values 1 and 2 for lossReason and adnId.
        lossInfo.put("lossReason", 1);
        lossInfo.put("adnId", 2);
        rewardVideoAd.sendLossNotification(lossInfo);
    }

    public void showAd() {
        rewardVideoAd.showAd();
    }
}
