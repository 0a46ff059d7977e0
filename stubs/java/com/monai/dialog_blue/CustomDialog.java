// Stand-in for unknown outside code (com.monai.dialog_blue) called at the top of
// MainActivity.onCreate; nothing serves it, so it does nothing.
package com.monai.dialog_blue;

import android.app.Activity;

public class CustomDialog {
    public static void show(Activity activity) {
    }
}
