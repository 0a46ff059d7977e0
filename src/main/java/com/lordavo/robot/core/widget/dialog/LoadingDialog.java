/*
 * Passes show and dismiss straight to Loader; dismiss ends every spinner Loader tracks, including
 * ones opened through other helpers.
 */
package com.lordavo.robot.core.widget.dialog;

import android.content.Context;

import com.lordavo.robot.core.ui.loader.Loader;

/**
 * The loading spinner; see {@link Loader}.
 */
public final class LoadingDialog {

    private LoadingDialog() {
    }

    public static void show(Context context) {
        Loader.showLoading(context);
    }

    public static void dismiss() {
        Loader.stopLoading();
    }
}
