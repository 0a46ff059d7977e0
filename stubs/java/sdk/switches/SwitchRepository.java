// Stand-in for an internal of the Lelink casting SDK (sdk.*): the SDK's server is not rebuilt, so
// a device id request is answered here with a new random id, stored in ConfigManager.
package sdk.switches;

import java.util.UUID;

import sdk.smcache.ConfigManager;

public class SwitchRepository {
    private static final SwitchRepository INSTANCE = new SwitchRepository();

    public static SwitchRepository getInstance() {
        return INSTANCE;
    }

    public void requestDeviceId() {
        ConfigManager.getInstance().setDeviceId(UUID.randomUUID().toString());
    }
}
