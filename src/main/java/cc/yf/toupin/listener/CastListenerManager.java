/*
 * Keeps one CastListener for the whole app and makes SDK listeners that forward to it. Each
 * forwarding listener reads castListener when the SDK calls it, not when it is made. Setting or
 * clearing the listener later therefore redirects or silences listeners already handed out.
 */
package cc.yf.toupin.listener;

import cc.yf.toupin.CastListener;

import com.hpplay.sdk.source.api.BrowseListener;
import com.hpplay.sdk.source.api.ConnectListener;
import com.hpplay.sdk.source.api.PlayListener;

/**
 * Hands the casting SDK's browse, connect and play callbacks on to the one CastListener set here
 * (none: they are dropped).
 */
public class CastListenerManager {
    private static final CastListenerManager instance = new CastListenerManager();

    private CastListener castListener;

    public static CastListenerManager getInstance() {
        return instance;
    }

    /**
     * Passing null detaches the current screen; CastManager.release does this.
     */
    public void setCastListener(CastListener castListener) {
        this.castListener = castListener;
    }

    public BrowseListener getBrowseResultListener() {
        // A new forwarding lambda is made on each call, but all of them forward to the same field.
        return devices -> {
            if (castListener != null) {
                castListener.onDevicesFound(devices);
            }
        };
    }

    public ConnectListener getConnectListener() {
        return device -> {
            if (castListener != null) {
                castListener.onConnect(device);
            }
        };
    }

    public PlayListener getPlayListener() {
        // Forwards only start and stop; each is checked for null separately, because the listener
        // can be cleared between the two calls.
        return new PlayListener() {
            @Override
            public void onStart() {
                if (castListener != null) {
                    castListener.onStart();
                }
            }

            @Override
            public void onStop() {
                if (castListener != null) {
                    castListener.onStop();
                }
            }
        };
    }
}
