// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core;

import android.content.Context;

public class AdSdk {
    public static void init(Context context, MSAdConfig config) {
    }
}
