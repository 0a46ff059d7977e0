// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

import android.content.Context;

import java.util.UUID;

import standin.AdPlaceholder;

/** start reports success to the init callback; getDid is a device id made once per run. */
public class KsAdSDK {
    private static final String DID = UUID.randomUUID().toString();
    private static SdkConfig config;

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void start() {
        KsInitCallback callback = config.initCallback;
        AdPlaceholder.post(callback::onSuccess, 0);
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }

    public static String getDid() {
        return DID;
    }
}
