// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.recycler;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.loader.c_2;
import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.Collections;

import standin.AdPlaceholder;

/** Loads one feed ad per request. */
public class RecyclerMixAdLoader implements c_2<a_2> {
    private final MsAdSlot slot;
    private final RecyclerAdEventListener listener;

    public RecyclerMixAdLoader(Activity activity, MsAdSlot slot, RecyclerAdEventListener listener) {
        this.slot = slot;
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AdPlaceholder.answer(slot.getPid(),
                () -> listener.onAdReady(Collections.singletonList(new RecyclerAdData(slot.getPid()))),
                () -> listener.onAdError(AdErrorInfo.noFill()));
    }
}
