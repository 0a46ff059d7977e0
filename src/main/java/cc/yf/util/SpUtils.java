package cc.yf.util;

import android.content.Context;
import android.content.SharedPreferences;

import cc.yf.app.BaseApplication;

/**
 * The app's settings store: one SharedPreferences file of the running application. A key that was
 * never written reads as false or as the given default.
 */
public class SpUtils {
    private static final String NAME = "yf_settings";

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
