// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.banner;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.utils.AdErrorInfo;

import standin.AdPlaceholder;

public class BannerAdLoader {
    private final Activity activity;
    private final MsAdSlot slot;
    private final BannerAdEventListener listener;

    public BannerAdLoader(Activity activity, MsAdSlot slot, BannerAdEventListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.answer(slot.getPid(), () -> listener.onAdReady(new IBannerAd(activity, slot.getPid())),
                () -> listener.onAdError(AdErrorInfo.noFill()));
    }

    /** Frees the loader; a load already sent still answers, and loaded ads stay usable. */
    public void destroy() {
    }
}
