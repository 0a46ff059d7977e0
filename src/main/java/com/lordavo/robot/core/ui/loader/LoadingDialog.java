package com.lordavo.robot.core.ui.loader;

import android.content.Context;

/**
 * The loading spinner with a message; see {@link Loader}.
 */
public final class LoadingDialog {

    private LoadingDialog() {
    }

    public static void showLoading(Context context, String message) {
        Loader.showLoading(context, message);
    }
}
