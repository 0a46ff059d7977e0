/*
 * Returns the screen height in pixels from the application context's default display, or -1 when
 * no window service is available.
 */
package cc.yf.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import cc.yf.app.App;

public class ScreenUtil {
    public static int getScreenHeight() {
        Context context = App.getInstance2();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }

        Point point = new Point();

        // From API 17, getRealSize includes the system bars. Older versions use getSize, which
        // leaves out window decorations such as the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }

        return point.y;
    }
}
