package sdk.devices;

import android.text.TextUtils;

import sdk.smcache.ConfigManager;
import sdk.switches.SwitchRepository;

public class DeviceIds {
    /**
     * Returns the stored device id; when it is empty a new one is requested.
     */
    public static String getDeviceId() {
        // The request does not change r, so an empty id is still returned.
        String r = ConfigManager.getInstance().getDeviceId();
        if (TextUtils.isEmpty(r)) {
            SwitchRepository.getInstance().requestDeviceId();
        }
        return r;
    }


}
