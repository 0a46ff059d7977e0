// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.comm.managers;

import android.content.Context;

import standin.AdPlaceholder;

/** Start reports success. */
public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();
        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(OnStartListener listener) {
        AdPlaceholder.post(listener::onStartSuccess, 0);
    }
}
