package cc.yf.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Colours the status bar.
 */
public class StatusBarUtil {

    public static boolean isSupported(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Sets the bar colour; darkIcons picks dark icons for a light bar (API 23 and up).
     */
    public static void setColor(Activity activity, int color, boolean darkIcons) {
        activity.getWindow().setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
