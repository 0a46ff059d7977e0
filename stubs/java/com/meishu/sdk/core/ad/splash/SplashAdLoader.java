// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

import standin.AdPlaceholder;

/**
 * Loads through AdPlaceholder: a ready ISplashAd for the slot's pid, or a no-fill error.
 */
public class SplashAdLoader {
    private final Context context;
    private final MsAdSlot slot;
    private final SplashAdEventListener listener;

    public SplashAdLoader(Context context, ViewGroup container, MsAdSlot slot, SplashAdEventListener listener, int timeoutMs) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.answer(slot.getPid(), () -> listener.onAdReady(new ISplashAd(context, slot.getPid())),
                () -> listener.onAdError(AdErrorInfo.noFill()));
    }
}
