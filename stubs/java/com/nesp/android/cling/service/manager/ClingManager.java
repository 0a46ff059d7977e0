// Stand-in for the DLNA casting library (com.nesp.android.cling), a device that can't be had: the
// stand-in network holds one device, found at once and current; nothing is sent anywhere.
package com.nesp.android.cling.service.manager;

import com.nesp.android.cling.entity.ClingDevice;
import com.nesp.android.cling.entity.ClingDeviceHolder;

public class ClingManager {
    private static final ClingManager INSTANCE = new ClingManager();
    private final ClingDevice device = new ClingDeviceHolder("Stand-in TV");

    public static ClingManager getInstance() {
        return INSTANCE;
    }

    public ClingDevice getCurrentDevice() {
        return device;
    }
}
