// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

/** Loads answer once on the main looper: the ad, or error NO_FILL for a "nofill" code id. */
public class TTAdNative {
    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);
        void onSplashLoadFail(CSJAdError error);
        void onSplashRenderSuccess(CSJSplashAd ad);
        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
        void onFullScreenVideoCached();
        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * timeoutMs is ignored here; the CSJ SDK instead reports onSplashLoadFail when no ad arrives
     * within that many milliseconds.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        CSJSplashAd ad = new CSJSplashAd(context, slot.codeId);
        AdPlaceholder.answer(slot.codeId, () -> {
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        }, () -> listener.onSplashLoadFail(new CSJAdError(AdPlaceholder.NO_FILL, "no fill")));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        AdPlaceholder.answer(slot.codeId,
                () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot.codeId))),
                () -> listener.onError(AdPlaceholder.NO_FILL, "no fill"));
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        // Neither onFullScreenVideoCached overload is ever called here, unlike the CSJ SDK, which
        // calls them once the video is cached.
        AdPlaceholder.answer(slot.codeId, () -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(slot.codeId)),
                () -> listener.onError(AdPlaceholder.NO_FILL, "no fill"));
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        // No onRewardVideoCached call follows here either.
        AdPlaceholder.answer(slot.codeId, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot.codeId)),
                () -> listener.onError(AdPlaceholder.NO_FILL, "no fill"));
    }
}
