/*
 * Checks SpUtils's stored values and how App keeps the signed-in user through onCreate, under
 * Robolectric so that an app context exists.
 */
package cc.yf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.yf.app.App;
import cc.yf.bean.cms.CmsUserInfo;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Test
    public void valuesRoundTripAndUnsetKeysReadAsDefaults() {
        // Unset keys read as false, or as the default that is passed in.
        assertFalse(SpUtils.getBoolean("isNoticeChecked"));
        assertEquals("", SpUtils.getString("msg", ""));
        SpUtils.putBoolean("isNoticeChecked", true);
        SpUtils.putString("msg", "notice text");
        assertTrue(SpUtils.getBoolean("isNoticeChecked"));
        assertEquals("notice text", SpUtils.getString("msg", ""));
        SpUtils.putBoolean("isNoticeChecked", false);
        assertFalse(SpUtils.getBoolean("isNoticeChecked"));
    }

    @Test
    public void theSignedInUserIsKeptAcrossARestart() {
        CmsUserInfo info = new Gson().fromJson("{\"user\":{\"user_name\":\"ann\",\"auth_token\":\"t1\"}}", CmsUserInfo.class);
        App.setCmsUserInfo(info);
        App app = App.getInstance2();
        // Running onCreate again reloads the user, and the auth token read back shows that
        // setCmsUserInfo had stored it.
        app.onCreate();
        assertEquals("t1", App.getCmsUserInfo().user.getAuth_token());

        // Setting null also clears the stored user, so the next onCreate finds none.
        App.setCmsUserInfo(null);
        app.onCreate();
        assertNull(App.getCmsUserInfo());
    }
}
