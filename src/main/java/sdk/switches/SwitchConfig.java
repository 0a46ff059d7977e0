/*
 * Reads a JSON object whose "sw_list" field holds an encrypted string, decrypts it and takes its
 * "sl" value as a switch level.
 */
package sdk.switches;

import sdk.util.ConfigTextUtil;
import sdk.smcache.ConfigManager;
import sdk.log.AppLog;

import org.json.JSONObject;

public class SwitchConfig {
    public SwitchEntity switchEntity;

    public SwitchConfig(JSONObject jSONObject) {
        parse(jSONObject);
    }

    private void parse(JSONObject jSONObject) {
        if (jSONObject == null)
            return;
        jSONObject.optInt("ver");
        String switchEntitySw = jSONObject.optString("sw_list");
        // optString gives an empty string for a missing field, so switchEntity stays null when
        // "sw_list" is absent, just as it does for a null object.
        if (switchEntitySw == null || switchEntitySw.length() <= 0)
            return;
        this.switchEntity = new SwitchEntity(switchEntitySw);
    }

    public static class SwitchEntity {
        int level = 0;

        public SwitchEntity(String sw) {
            parse(sw);
        }


        private void parse(String sw) {
            try {
                // The switch list arrives encrypted with the configured key
                String s = ConfigTextUtil.decrypt(sw, ConfigManager.getInstance().decryptKey);
                JSONObject jSONObject = new JSONObject(s);

                if (jSONObject.has("sl")) {
                    level = jSONObject.optInt("sl");
                }
            } catch (Exception e) {
                AppLog.error("SwitchEntity", e);
            }
        }
    }
}
