// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdPlaceholder;

/** init and start report success; getAdManager hands out the ad factory. */
public class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(Callback callback) {
        AdPlaceholder.post(callback::success, 0);
    }

    public static TTAdSdk getAdManager() {
        return new TTAdSdk();
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
