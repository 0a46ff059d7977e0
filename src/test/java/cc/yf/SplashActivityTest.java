/*
 * Checks the splash screen's recovery from a failed config fetch. With the base URL pointed at a
 * local port where nothing listens, it toasts, shows a retry label and leaves the cached config
 * null. Once the URL is restored, tapping the label fetches the config and starts MainActivity.
 */
package cc.yf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cc.yf.app.App;
import cc.yf.net.ServerSettings;
import cc.yf.ui.AccountTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher's failed config fetch: it says so and a tap retries. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AccountTestBase {

    @Test
    public void aFailedConfigFetchSaysSoAndATapRetries() {
        // The working backend URL is saved so it can be restored before the retry.
        String backend = System.getProperty(ServerSettings.BASE_URL);
        System.setProperty(ServerSettings.BASE_URL, "http://127.0.0.1:9");
        // Clearing the cached config makes the splash fetch it, and makes the null check after the
        // failure meaningful.
        App.setAppHomeConfig(null);
        SplashActivity splash = start(SplashActivity.class, null);
        awaitToast("加载失败");
        TextView state = splash.findViewById(R.id.tv_splash_state);
        assertEquals("加载失败，点击重试", state.getText().toString());
        assertNull(App.getAppHomeConfig());

        System.setProperty(ServerSettings.BASE_URL, backend);
        // The retry uses the base URL that was just restored.
        state.performClick();
        await(() -> App.getAppHomeConfig() != null);
        Intent main = awaitStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** Runs the main looper (and its clock, for the splash ad) until the screen starts another. */
    static Intent awaitStarted(Activity screen) {
        // Each pass moves the looper 100 ms; once a start is queued, getNextStartedActivity
        // consumes and returns it.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        return shadowOf(screen).getNextStartedActivity();
    }
}
