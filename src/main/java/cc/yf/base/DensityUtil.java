/*
 * Converts dp to rounded pixels: 10dp at density 2.75 gives 27.5 + 0.5, cast to 28.
 */
package cc.yf.base;

import android.content.Context;

/**
 * Unit conversions.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
