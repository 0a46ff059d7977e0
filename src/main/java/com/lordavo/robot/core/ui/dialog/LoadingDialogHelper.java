/*
 * Forwards show and dismiss to Loader, so dismiss closes every spinner Loader is showing, not only
 * one opened here.
 */
package com.lordavo.robot.core.ui.dialog;

import android.content.Context;

import com.lordavo.robot.core.ui.loader.Loader;

/**
 * The loading spinner; see {@link Loader}.
 */
public final class LoadingDialogHelper {

    private LoadingDialogHelper() {
    }

    public static void show(Context context) {
        Loader.showLoading(context);
    }

    public static void dismiss() {
        Loader.stopLoading();
    }
}
