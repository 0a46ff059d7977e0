/*
 * Builds each loading dialog in code, a centred vertical layout with a progress wheel and an
 * optional white message, and records it in a static list. Repeated showLoading calls stack
 * dialogs, and one stopLoading ends them all and empties the list.
 */
package com.lordavo.robot.core.ui.loader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The loading spinner: a dialog with a progress wheel and an optional message. stopLoading closes
 * every spinner that is showing.
 */
public final class Loader {

    /**
     * Holds each dialog from showLoading until the next stopLoading, keeping the dialogs and their
     * contexts referenced until then; it has no locking, so calls belong on the main thread.
     */
    private static final List<Dialog> LOADERS = new ArrayList<>();

    private Loader() {
    }

    public static void showLoading(Context context) {
        showLoading(context, null);
    }

    public static void startDefaultLoading(Context context) {
        showLoading(context, null);
    }

    public static void showLoading(Context context, String message) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since a window feature requested after content is set
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        if (message != null && !message.isEmpty()) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the wheel and text visible, without a
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        LOADERS.add(dialog);
        dialog.show();
    }

    public static void stopLoading() {
        for (Dialog dialog : LOADERS) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        LOADERS.clear();
    }
}
