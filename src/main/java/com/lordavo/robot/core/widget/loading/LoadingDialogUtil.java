/*
 * Forwards to Loader like the other helpers, but show takes an Activity; dismiss closes all
 * spinners Loader tracks, wherever they were opened.
 */
package com.lordavo.robot.core.widget.loading;

import android.app.Activity;

import com.lordavo.robot.core.ui.loader.Loader;

/**
 * The loading spinner; see {@link Loader}.
 */
public final class LoadingDialogUtil {

    private LoadingDialogUtil() {
    }

    public static void show(Activity context) {
        Loader.showLoading(context);
    }

    public static void dismiss() {
        Loader.stopLoading();
    }
}
