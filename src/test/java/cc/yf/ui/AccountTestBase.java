package cc.yf.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.AdServer;
import backend.BackendServer;
import cc.yf.app.App;
import cc.yf.app.AppConstants;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.qiji.http.config.AppHomeConfig;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.net.ServerSettings;

import com.lordavo.robot.core.net.RestClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The backend stand-in for the account tests, the home config the screens read, and helpers. */
public abstract class AccountTestBase {
    protected BackendServer server;
    /** The ad-server stand-in, for the classes whose screens show ads (startAds in their @BeforeClass). */
    protected static AdServer ads;
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts the ad-server stand-in and points the app's ad-server address setting at it. */
    protected static void startAds() throws Exception {
        ads = new AdServer(AdServer.DATA, 0);
        System.setProperty("yf.url.https://api.report.example", ads.url());
    }

    @AfterClass
    public static void stopAds() {
        if (ads != null) {
            ads.stop();
            ads = null;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        System.setProperty(ServerSettings.BASE_URL, "http://127.0.0.1:" + server.start(0));
        // the app reads its base address once, at its start; the screens share one app across tests
        AppConstants.fallbackUrl = System.getProperty(ServerSettings.BASE_URL);
        loadConfig();
    }

    @After
    public void stopServer() {
        // screens left open would still get the app's events in the next test
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        server.stop();
        System.clearProperty(ServerSettings.BASE_URL);
        App.setCmsUserInfo(null);
    }

    /** Starts the screen (intent may be null); it is destroyed after the test. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The home config (initV4) as the start loads it. */
    protected static void loadConfig() {
        AtomicReference<AppHomeConfig> config = new AtomicReference<>();
        RestClient.create().url("/api.php/qijiappapi.index/initV4").params(new HashMap<>())
                .success(new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
                    @Override
                    public void onSuccess(QJHttpResult<AppHomeConfig> result) {
                        config.set(result.getData());
                    }
                }).build().get();
        await(() -> config.get() != null);
        App.setAppHomeConfig(config.get());
    }

    /** Logs in through the API, as a screen before the one under test would have. */
    protected void login(String name, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_name", name);
        map.put("password", password);
        AtomicReference<QJHttpResult<CmsUserInfo>> result = new AtomicReference<>();
        QJHttpMethod.appLogin(map, result::set, () -> { }, (code, msg) -> { });
        await(() -> result.get() != null);
        App.setCmsUserInfo(result.get().getData());
    }

    /** Runs the main looper until done holds; network answers arrive from other threads. */
    protected static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the first shown view under root (a popup's content included) whose text is text. */
    protected static void clickText(View root, String text) {
        View view = find(root, text);
        assertTrue("no view with text " + text, view != null);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view showing text, through the nearest view that takes taps. */
    protected static void click(View root, String text) {
        View view = find(root, text);
        assertTrue("no view with text " + text, view != null);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The first shown view under root whose text is text. */
    protected static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets 100 ms of the main looper's clock run. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
