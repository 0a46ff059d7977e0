/*
 * Runs the live category screen and a category's room list against a local BackendServer started
 * for each test on a free port. Before each test, both the API base URL property and the
 * page-origin property point at that server. After each test, the server stops and both properties
 * are cleared, so no later test sees them. The await helper idles the main looper until a
 * condition holds. Lists are then checked by their child count, and taps by the next started
 * activity and its extras.
 */
package cc.yf.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import cc.yf.R;
import cc.yf.net.ServerSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The live pages against the backend stand-in: the category page (https://www.huya.com/g pointed at
 * it) and a category's rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePagesTest {
    /**
     * System property that points the category page's origin at the local server in place of the
     * real site.
     */
    private static final String PAGE_ORIGIN = "yf.url.https://www.huya.com";
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        // start(0) lets the server pick a free port. The returned port builds the single base used
        // for both properties.
        String base = "http://127.0.0.1:" + server.start(0);
        System.setProperty(ServerSettings.BASE_URL, base);
        System.setProperty(PAGE_ORIGIN, base);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerSettings.BASE_URL);
        System.clearProperty(PAGE_ORIGIN);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds, each a 50 ms main-looper idle and a 10 ms real sleep. The sleep
        // lets background HTTP threads finish, and the idle runs their posted callbacks. If the
        // condition never holds, the loop just ends and the caller's assertion reports it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // One more idle after the loop runs any callbacks posted by the work that made the
        // condition true.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theCategoriesComeFromThePageAndOneOpensItsRooms() throws Exception {
        HuyaTypeAc activity = Robolectric.buildActivity(HuyaTypeAc.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.info_list);
        // Waits for the three categories the server's page provides. Clicking child 0 must start
        // the room screen with id "1" and that category's title.
        await(() -> list.getChildCount() == 3);

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HuYaTypeInfoAc.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("英雄联盟", next.getStringExtra("title"));
    }

    @Test
    public void aCategoryListsItsRoomsAndARoomOpensThePlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuYaTypeInfoAc.class)
                .putExtra("id", "1").putExtra("title", "英雄联盟");
        HuYaTypeInfoAc activity = Robolectric.buildActivity(HuYaTypeInfoAc.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.info_list);
        // Category 1 is expected to have two rooms. Child 1 is the room whose tap starts the
        // player with VID "2".
        await(() -> list.getChildCount() == 2);

        list.getChildAt(1).performClick();
        // The player is started only after further asynchronous work. peekNextStartedActivity
        // waits without taking the intent, so the next line can still read it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cc.yf.ui.video.ui.PlayerActivityJava", next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("VID"));
    }
}
