// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

/** Loads one feed ad view per request. */
public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADClicked(NativeExpressADView view);
        void onADExposure(NativeExpressADView view);
        void onADClosed(NativeExpressADView view);
        void onNoAD(AdError error);
        void onADLeftApplication(NativeExpressADView view);
        void onRenderFail(NativeExpressADView view);
        void onADLoaded(List<NativeExpressADView> views);
        void onRenderSuccess(NativeExpressADView view);
    }

    private final Activity activity;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Activity activity, ADSize size, String posId, NativeExpressADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    /**
     * Always answers with one view, whatever count asks; the real SDK can return up to count ads.
     * The params are ignored too.
     */
    public void loadAD(int count, LoadAdParams params) {
        AdPlaceholder.answer(posId,
                () -> listener.onADLoaded(Collections.singletonList(new NativeExpressADView(activity, posId, listener))),
                () -> listener.onNoAD(new AdError(AdPlaceholder.NO_FILL, "no fill")));
    }
}
