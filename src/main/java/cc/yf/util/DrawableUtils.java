package cc.yf.util;

import android.content.Context;

import cc.yf.R;

/**
 * Images of the app and the switch that turns network image loading off.
 */
public class DrawableUtils {
    /**
     * The settings-store key (SpUtils) of the switch; true turns image loading off.
     */
    public static final String IMAGE_LOAD_OFF = "image_load_off";

    public static boolean isImageLoadEnabled(Context context) {
        return !SpUtils.getBoolean(IMAGE_LOAD_OFF);
    }

    /**
     * The image behind the side drawer.
     */
    public static Object getDrawerBackground() {
        return R.mipmap.test;
    }
}
