/*
 * Reads screen width and height in pixels from the context's display metrics and converts pixels
 * to dp by density.
 */
package com.zenriria.util;

import android.content.Context;
import android.util.DisplayMetrics;

/** 屏幕尺寸（像素和dp） */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }

    public static float px2dp(Context context, int px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Dividing the int by the float density keeps fractions, e.g. 1080 px at density 3.0 gives
        // 360.0 dp.
        return px / dm.density;
    }
}
