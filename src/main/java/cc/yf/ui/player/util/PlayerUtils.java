package cc.yf.ui.player.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Player view helpers.
 */
public class PlayerUtils {

    /**
     * Detaches the view from its parent, if it has one, so it can be added elsewhere.
     */
    public static void removeViewFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
