// Stand-in for the Lelink casting SDK (com.hpplay.sdk), a device that can't be had: browsing
// finds one stand-in device, bind, connect and play answer once, asynchronously on the main
// looper; nothing is sent anywhere. Obfuscated names as the app calls them.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.process.d;

import java.util.Collections;

/** The SDK's manager: j() instance, r() bind, t() browse, i() connect, u() play. */
public class p {
    /** The one device the stand-in network holds. */
    public static final LelinkServiceInfo DEVICE = new LelinkServiceInfo("Stand-in TV", "standin-0001");

    private static final p INSTANCE = new p();

    private BrowseListener browseListener;
    private ConnectListener connectListener;
    private PlayListener playListener;
    private BindCallback bindCallback;

    public static p j() {
        return INSTANCE;
    }

    public void l(BrowseListener listener) {
        browseListener = listener;
    }

    public void m(ConnectListener listener) {
        connectListener = listener;
    }

    public void n(PlayListener listener) {
        playListener = listener;
    }

    public void o(BindCallback callback) {
        bindCallback = callback;
    }

    /** Bind with the app's keys; the stand-in keeps the context and answers success. */
    public void r(Context context, String appId, String appSecret) {
        d.F().setContext(context.getApplicationContext());
        BindCallback callback = bindCallback;
        answer(() -> {
            if (callback != null) {
                callback.onBind(true);
            }
        });
    }

    /** No effect in the stand-in. */
    public void g() {
    }

    /** Browse: reports the stand-in device. */
    public void t(boolean wifi, boolean bluetooth) {
        BrowseListener listener = browseListener;
        answer(() -> {
            if (listener != null) {
                listener.onBrowse(Collections.singletonList(DEVICE));
            }
        });
    }

    /** Connect: succeeds. */
    public void i(LelinkServiceInfo device) {
        ConnectListener listener = connectListener;
        answer(() -> {
            if (listener != null) {
                listener.onConnect(device);
            }
        });
    }

    /** Play: starts on the device the info names; with none it stops at once. */
    public void u(LelinkPlayerInfo info) {
        PlayListener listener = playListener;
        answer(() -> {
            if (listener == null) {
                return;
            }
            if (info.getDevice() != null) {
                listener.onStart();
            } else {
                listener.onStop();
            }
        });
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
