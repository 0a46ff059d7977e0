package cc.yf.toupin;

import cc.yf.toupin.listener.CastListenerManager;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * Keeps the device the user connected to.
 */
public class CastManager {
    private static final CastManager instance = new CastManager();

    private LelinkServiceInfo connectedDevice;

    public static CastManager getInstance() {
        return instance;
    }

    public void setConnectedDevice(LelinkServiceInfo device) {
        connectedDevice = device;
    }

    /**
     * Forgets the device and detaches the cast screen, so a closed screen hears nothing more.
     */
    public void release() {
        connectedDevice = null;
        CastListenerManager.getInstance().setCastListener(null);
    }
}
