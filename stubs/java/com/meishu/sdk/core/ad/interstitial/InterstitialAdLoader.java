// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

import standin.AdPlaceholder;

/**
 * Loads through AdPlaceholder: a ready InterstitialAd for the slot's pid, or a no-fill error.
 */
public class InterstitialAdLoader {
    private final Activity activity;
    private final MsAdSlot slot;
    private final InterstitialAdEventListener listener;

    public InterstitialAdLoader(Activity activity, MsAdSlot slot, InterstitialAdEventListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.answer(slot.getPid(), () -> listener.onAdReady(new InterstitialAd(activity, slot.getPid())),
                () -> listener.onAdError(AdErrorInfo.noFill()));
    }
}
