package cc.yf.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import cc.yf.R;

/**
 * Backgrounds drawn in the app's theme colour.
 */
public class DrawableUtils2 {

    private static int theme(Context context, int alpha) {
        return ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.app_theme), alpha);
    }

    /**
     * From the theme colour at the top to the page background at the bottom.
     */
    public static Drawable createHeaderGradient(Context context) {
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{theme(context, 255), ContextCompat.getColor(context, R.color.white_bg)});
    }

    /**
     * A round, light tint of the theme colour.
     */
    public static GradientDrawable createIconBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(theme(context, 0x33));
        return drawable;
    }

    /**
     * A light tint of the theme colour with corners of radiusDp.
     */
    public static Drawable createRoundedBackground(Context context, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radiusDp * context.getResources().getDisplayMetrics().density);
        drawable.setColor(theme(context, 0x1A));
        return drawable;
    }
}
