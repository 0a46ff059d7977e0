package cc.yf.ui.callback;

import android.view.KeyEvent;

/**
 * A fragment that wants key presses before its activity; true means it used the key.
 */
public interface KeyDownHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
