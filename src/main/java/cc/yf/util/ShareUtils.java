package cc.yf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.yf.app.App;

/**
 * Shares text through the system chooser.
 */
public class ShareUtils {

    /**
     * A null text shares the app's share text from the home config.
     */
    public static void share(String text, Context context) {
        if (text == null) {
            text = App.getAppHomeConfig().getConfig().getApp_share_text();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
