/*
 * Wraps a private SharedPreferences file, named after the app package plus "_sm", as a lazily
 * created singleton with plain string get and put.
 */
package sdk.smcache;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.appcontext.AppContextHolder;
import sdk.log.AppLog;

public class SmCache {
    private SharedPreferences prefs;

    private static SmCache instance;

    private SmCache(Context ctx) {
        prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_sm",
                Context.MODE_PRIVATE);
    }

    /**
     * The method is synchronized, so concurrent first calls build only one instance from the
     * holder's context.
     */
    public synchronized static SmCache getInstance() {
        if (instance == null) {
            Context ctx = AppContextHolder.getContext();
            initPreference(ctx);
        }
        return instance;
    }

    private static SmCache initPreference(Context context) {
        AppLog.info("SMCache", "Preference initPreference");
        if (instance == null) {
            instance = new SmCache(context);
        }
        return instance;
    }

    public String get(String key) {
        // Returns null when the key was never stored.
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
