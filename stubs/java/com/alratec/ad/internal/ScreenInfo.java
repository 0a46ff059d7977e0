// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad.internal;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The screen's densities: general, and per axis (dpi / 160). */
public class ScreenInfo {
    private static final ScreenInfo INSTANCE = new ScreenInfo();

    public static ScreenInfo getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public float getDensity() {
        return metrics().density;
    }

    public float getDensityX() {
        return metrics().xdpi / 160f;
    }

    public float getDensityY() {
        return metrics().ydpi / 160f;
    }
}
