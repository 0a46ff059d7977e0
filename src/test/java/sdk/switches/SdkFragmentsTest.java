/*
 * Checks small SDK helpers against real SharedPreferences under Robolectric. It covers the device
 * cache's stamped values and trimming, the package-named key/value cache, the device id's first
 * empty answer, and how SwitchConfig reads its level from a nested JSON string.
 */
package sdk.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.hpplay.sdk.source.api.p;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.devices.DeviceCache;
import sdk.devices.DeviceIds;
import sdk.smcache.SmCache;

@RunWith(RobolectricTestRunner.class)
public class SdkFragmentsTest {
    private Context context;

    @Before
    public void bind() {
        context = RuntimeEnvironment.getApplication();
        p.j().r(context, "", "");
    }

    @Test
    public void deviceCacheStampsValuesAndDropsTheOlderHalfAtTheCap() {
        DeviceCache cache = DeviceCache.getInstance();
        cache.storeValue("tv", "a\r\nb");
        String stored = context.getSharedPreferences("source_devices_pre", Context.MODE_PRIVATE).getString("tv", "");
        // The stored form is a run of digits, then "###", then the value with its CR and LF
        // removed.
        assertTrue(stored, stored.matches("\\d+###ab"));
        // Together with "tv", this makes 100 stores in all; the expected 50 is half of them.
        for (int i = 1; i < 100; i++) {
            cache.storeValue("d" + i, "x");
        }
        assertEquals(50, cache.size2());
    }

    @Test
    public void smCacheKeepsValuesInThePackageFile() {
        SmCache.getInstance().put("k", "v");
        assertEquals("v", SmCache.getInstance().get("k"));
        assertNull(SmCache.getInstance().get("missing"));
        // Values go into the preferences file named after the package with "_sm" appended.
        assertEquals("v", context.getSharedPreferences(context.getPackageName() + "_sm", Context.MODE_PRIVATE).getString("k", null));
    }

    @Test
    public void anEmptyDeviceIdIsReturnedOnceAndRequested() {
        // The first call gives an empty id and the next call a non-empty one, so these two asserts
        // depend on their order.
        assertEquals("", DeviceIds.getDeviceId());
        assertFalse(DeviceIds.getDeviceId().isEmpty());
    }

    @Test
    public void switchListGivesTheLevel() throws Exception {
        // sw_list holds JSON as a string, so it is escaped twice. {"sl":3} gives level 3, text
        // that isn't JSON gives level 0, and a missing sw_list leaves switchEntity null.
        assertEquals(3, new SwitchConfig(new JSONObject("{\"ver\":1,\"sw_list\":\"{\\\"sl\\\":3}\"}")).switchEntity.level);
        assertEquals(0, new SwitchConfig(new JSONObject("{\"sw_list\":\"not json\"}")).switchEntity.level);
        assertNull(new SwitchConfig(new JSONObject("{\"ver\":1}")).switchEntity);
    }
}
