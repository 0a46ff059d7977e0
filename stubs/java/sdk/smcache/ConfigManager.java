// Stand-in for an internal of the Lelink casting SDK (sdk.*): its settings, the device id (empty
// until SwitchRepository hands one out) and the switch list key.
package sdk.smcache;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public String decryptKey = "";
    private String deviceId = "";

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
