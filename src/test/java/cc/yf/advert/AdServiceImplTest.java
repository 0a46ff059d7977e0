/*
 * Exercises AdManager's splash, interstitial, banner, feed and reward paths against a local
 * AdServer and the AdPlaceholder views. Each test checks what is shown, the callbacks fired and
 * the reports the server recorded. The server starts once per class and its URL goes into the
 * report-address override. setUp waits for SdkInitChecker, then gives each test a fresh activity
 * whose content is an empty FrameLayout. Answers arrive from other threads, so waitFor alternates
 * looper runs and short sleeps until a condition holds or 10 s pass.
 */
package cc.yf.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenriria.AdDataManager;
import com.zenriria.util.SdkInitChecker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.AdServer;
import standin.AdPlaceholder;

/** The ad layer as the app uses it, against the ad server and ad SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdServiceImplTest {
    /**
     * The yf.url. key for the ad report address; its value redirects that address to the local ad
     * server.
     */
    private static final String AD_SERVER = "yf.url.https://api.report.example";
    private static AdServer server;

    /**
     * Events are kept in arrival order, so a test can compare the whole list.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Records close for onAdClose and error followed by the message for onError.
     */
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onError(String message) {
            results.add("error " + message);
        }

        @Override
        public void onAdClose() {
            results.add("close");
        }
    };
    private Activity activity;
    private FrameLayout container;

    @BeforeClass
    public static void startAdServer() throws Exception {
        server = new AdServer(AdServer.DATA, 0);
        System.setProperty(AD_SERVER, server.url());
    }

    @AfterClass
    public static void stopAdServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // App.onCreate has started the ad layer against the stand-in
        waitFor(SdkInitChecker::isInitialized);
        // A fresh activity for each test, with the container as its content so that ad views are
        // attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void initReadsTheAdConfigurationAndStartsTheSdks() {
        assertEquals("yf", AdDataManager.getInstance().getData().getAppName());
        assertTrue(SdkInitChecker.isInitialized());
    }

    @Test
    public void splashSkipsANoFillSourceAndClosesWhenItEnds() {
        AdManager.getInstance().showSplash(activity, container, callback);
        // 600 ms of looper time lets the splash sequence move past its first step before the view
        // is checked.
        idle(Duration.ofMillis(600));
        waitFor(() -> container.getChildCount() > 0);
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());
        // The skipped no-fill source is reported with 3 and 2, and the source that served with 0
        // and 1.
        waitFor(() -> reported("tx_splash_nofill", "3", "2") && reported("csj_splash_80", "0", "1"));

        // Playing for PLAY_MS ends the splash, and only close is recorded, with no error.
        idle(Duration.ofMillis(AdPlaceholder.PLAY_MS));
        assertEquals(List.of("close"), results);
    }

    @Test
    public void interstitialShowsFullScreen() {
        // No container and no callback: the interstitial shows in its own dialog.
        AdManager.getInstance().showInterstitial(activity, null, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> reported("zy_interstitial_50", "0", "1"));
    }

    @Test
    public void bannerBidShowsTheHighestPriceAndReportsExposureAndClick() {
        AdManager.getInstance().showBanner(activity, container, null);
        waitFor(() -> container.getChildCount() > 0);
        // The losing bidders get loss notices that carry the winning price of 340, and the
        // winner's reports use 340 as the sign.
        assertTrue(AdPlaceholder.NOTICES.contains("tx_banner_90 loss 340"));
        assertTrue(AdPlaceholder.NOTICES.contains("zy_banner_110 loss 340 KUAISHOU"));
        waitFor(() -> reported("340", "0", "1"));

        container.getChildAt(0).performClick();
        // The click is reported under the same sign with comportment 2.
        waitFor(() -> reported("340", "2", "1"));
    }

    @Test
    public void feedFallsThroughTheThirdStage() {
        AdManager.getInstance().showFeedAd(activity, container, null);
        waitFor(() -> container.getChildCount() > 0);
        // The feed skips the no-fill source and ends up served by the third one.
        waitFor(() -> reported("tx_feed_nofill", "3", "2") && reported("csj_feed_60", "0", "1"));
    }

    @Test
    public void rewardCountsOnlyWhenPlayedToTheEnd() {
        // The first reward video plays to the end, so only close is recorded.
        AdManager.getInstance().showRewardVideo(activity, callback);
        Dialog played = awaitNewDialog(null);
        idle(Duration.ofMillis(AdPlaceholder.PLAY_MS));
        assertEquals(List.of("close"), results);

        results.clear();
        AdManager.getInstance().showRewardVideo(activity, callback);
        // The second reward video is dismissed early, so onError fires with the close message and
        // close is not recorded.
        awaitNewDialog(played).dismiss();
        idle(Duration.ZERO);
        assertEquals(List.of("error 关闭广告"), results);
    }

    private Dialog awaitNewDialog(Dialog previous) {
        // Waits for a showing dialog other than previous; with previous null, the first showing
        // dialog is accepted.
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static boolean reported(String sign, String comportment, String handleRes) {
        // Holds the list's lock while iterating, as reports may be added from other threads.
        synchronized (server.reports()) {
            for (Map<String, String> report : server.reports()) {
                if (sign.equals(report.get("sign")) && comportment.equals(report.get("comportment"))
                        && handleRes.equals(report.get("handleRes"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until done holds; network answers arrive from other threads. */
    static void waitFor(BooleanSupplier done) {
        // The deadline is 10 s of wall time. Each pass runs the tasks already due without moving
        // the clock, then sleeps 10 ms.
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
}
