// Stand-in for unknown outside code (com.hanbing.wltc) called at the top of MainActivity.onCreate;
// nothing serves it, so it does nothing.
package com.hanbing.wltc;

import android.app.Activity;

public class han {
    public static void diaoyon(Activity activity) {
    }
}
