// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.loader.c_2;
import com.meishu.sdk.core.utils.AdErrorInfo;

import standin.AdPlaceholder;

/**
 * On a fill it makes one ad that shares this listener, then calls onAdReady and onVideoCached in
 * that order.
 */
public class RewardVideoLoader implements c_2<a_2> {
    private final Context context;
    private final MsAdSlot slot;
    private final RewardAdEventListener listener;

    public RewardVideoLoader(Context context, MsAdSlot slot, RewardAdEventListener listener) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AdPlaceholder.answer(slot.getPid(), () -> {
            RewardVideoAd ad = new RewardVideoAd(context, slot.getPid(), listener);
            listener.onAdReady(ad);
            listener.onVideoCached(ad);
        }, () -> listener.onAdError(AdErrorInfo.noFill()));
    }
}
