/*
 * Holds one shared bind callback for the casting SDK that only logs whether binding succeeded;
 * getCallback returns the same object on every call.
 */
package cc.yf.toupin.listener;

import android.util.Log;

import com.hpplay.sdk.source.api.BindCallback;

/**
 * The casting SDK's bind result, logged.
 */
public class CastCallbacks {
    private static final CastCallbacks instance = new CastCallbacks();

    private final BindCallback callback = success -> Log.i("CastCallbacks", "bind " + (success ? "ok" : "failed"));

    public static CastCallbacks getInstance() {
        return instance;
    }

    public BindCallback getCallback() {
        return callback;
    }
}
