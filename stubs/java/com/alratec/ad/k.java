// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

import android.content.Context;

/** The SDK's start: k.c(context, appId, privacy controller). */
public class k {
    public static void c(Context context, String appId, l controller) {
    }
}
