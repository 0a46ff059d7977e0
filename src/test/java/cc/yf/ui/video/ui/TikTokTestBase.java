/*
 * Shared setup and helpers for the feed tests. Before each test it starts a backend server and
 * publishes its address through a system property. It also registers the four episodes' media with
 * Robolectric's media player and loads the home config from that server into App, the state
 * TikTokActivity expects after app start. Tests may call login, then open, which builds the
 * activity from the intent TikTokActivity.start produces; the other helpers drive and inspect it.
 * After each test it waits for pending calls, destroys the activity, stops the server and resets
 * App's static state and the speed, so nothing leaks into the next test.
 */
package cc.yf.ui.video.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import cc.yf.app.App;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.qiji.http.config.AppHomeConfig;
import cc.yf.dao.DaoHolder;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.net.ServerSettings;
import cc.yf.ui.dialog.TikTokSpeedPop;
import cc.yf.ui.video.ui.adpater.TikTokAdapter;

import com.lordavo.robot.core.net.RestClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Opens the short-video feed against the backend stand-in, as the app does after its start (home
 * config loaded), with the series' media known to Robolectric's media player.
 */
@Config(shadows = SpeedShadowMediaPlayer.class)
abstract class TikTokTestBase {
    /** The short-video series of the data file: four episodes, the fourth VIP. */
    static final String SERIES = "7";

    /**
     * Set per test: server and base in startBackend, controller and activity by each open. A later
     * open replaces the earlier pair without destroying it.
     */
    BackendServer server;
    String base;
    ActivityController<TikTokActivity> controller;
    TikTokActivity activity;

    @Before
    public void startBackend() throws Exception {
        server = new BackendServer();
        base = "http://127.0.0.1:" + server.start(0);
        System.setProperty(ServerSettings.BASE_URL, base);
        for (int episode = 1; episode <= 4; episode++) {
            // The shadow player knows a source only through the media info registered for it. Each
            // episode URL gets 60000 ms of media with no prepare delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media(episode)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        AtomicReference<QJHttpResult<AppHomeConfig>> config = new AtomicReference<>();
        // This is the same init call the app makes at start. Its answer arrives on another thread,
        // so it goes through an AtomicReference that waitFor polls.
        RestClient.create().url("/api.php/qijiappapi.index/initV4").params(new HashMap<>())
                .success(new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
                    @Override
                    public void onSuccess(QJHttpResult<AppHomeConfig> result) {
                        config.set(result);
                    }
                }).build().get();
        waitFor(() -> config.get() != null);
        // The activity and the tests read the home config from App, so it has to be set before
        // open.
        App.setAppHomeConfig(config.get().getData());
    }

    @After
    public void stopBackend() {
        // controller is null when a test never opened the feed.
        if (controller != null) {
            // answers still on their way reach this activity, not the next test's
            waitFor(() -> RestClient.client().dispatcher().runningCallsCount() == 0);
            // Only the activity from the last open is destroyed here.
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty(ServerSettings.BASE_URL);
        // These static values outlive the test. Without the reset, a signed-in user, the home
        // config and the speed picked in the pop would carry into the next test.
        App.setCmsUserInfo(null);
        App.setAppHomeConfig(null);
        TikTokSpeedPop.setCurrentSpeed(1.0f);
    }

    String media(int episode) {
        // Gives episode N's media URL on this test's backend; for example, 2 gives base +
        // "/media?f=vod/7/2.mp4". plays compares it with the player's url, so it must match what
        // the backend hands the activity.
        return base + "/media?f=vod/7/" + episode + ".mp4";
    }

    /** Opens the video as the app's lists do: TikTokActivity.start from another screen. */
    TikTokActivity open(String vodId) {
        // A plain activity serves as the caller. Under Robolectric, start only records the intent
        // on it, and that intent is read back to build the feed with full setup.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TikTokActivity.start(host, vodId, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(TikTokActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    void login(String name, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_name", name);
        map.put("password", password);
        AtomicReference<QJHttpResult<CmsUserInfo>> result = new AtomicReference<>();
        // Only the success callback sets the result, so a failed login ends in waitFor's timeout.
        QJHttpMethod.appLogin(map, result::set, () -> { }, (code, msg) -> { });
        waitFor(() -> result.get() != null);
        // The returned data becomes the app's signed-in user for the requests that follow.
        App.setCmsUserInfo(result.get().data);
    }

    TikTokAdapter.VideoHolder page(int position) {
        // findViewHolderForAdapterPosition gives null when no page is bound at that position, such
        // as one not laid out yet.
        return (TikTokAdapter.VideoHolder) ((RecyclerView) activity.findViewById(cc.yf.R.id.rv))
                .findViewHolderForAdapterPosition(position);
    }

    /** Whether the player plays the episode at position, inside that episode's page. */
    boolean plays(int position) {
        VideoView player = activity.mVideoView;
        TikTokAdapter.VideoHolder page = page(position);
        // All four must hold: the player runs, the page exists, the player's view sits in that
        // page's container, and it plays that page's media. Position 0 maps to episode 1's URL.
        return player.isPlaying() && page != null && player.getParent() == page.mVideoContainer
                && media(position + 1).equals(url(player));
    }

    /** The episode last started, as the history records each start that passes the gates. */
    static int lastStarted() {
        // Reads the history row keyed by the series id. Tests compare its position with feed
        // positions, where 0 is the first episode.
        return DaoHolder.HistoryDao.findById(Long.valueOf(SERIES)).getUrlPosition();
    }

    void awaitPlaying(int position) {
        waitFor(() -> plays(position));
    }

    /** Opens the episode list from the current page and taps the episode at position. */
    void pickEpisode(int position) {
        RecyclerView feed = activity.findViewById(cc.yf.R.id.rv);
        // Takes the first laid-out child as the current page, which holds while one page fills the
        // feed.
        View current = feed.getChildAt(0);
        click(current.findViewById(cc.yf.R.id.tv_resources));
        RecyclerView episodes = activity.findViewById(cc.yf.R.id.rv_video_infor_url);
        // The position is zero-based, and the list must be laid out by the time the click has run,
        // or the view holder is null.
        click(episodes.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A swipe up (1, to the next episode) or down (-1) on the feed. */
    void swipe(int direction) {
        RecyclerView feed = activity.findViewById(cc.yf.R.id.rv);
        float x = feed.getWidth() / 2f;
        // An up swipe runs from 80% to 20% of the feed's height, and a down swipe runs the other
        // way. On a 1000 px feed, the up swipe goes down at 800, moves through 740, 680 and so on
        // to 200 in 10 ms steps, and lifts at 200 at 110 ms.
        float from = feed.getHeight() * (direction > 0 ? 0.8f : 0.2f);
        float to = feed.getHeight() * (direction > 0 ? 0.2f : 0.8f);
        long start = SystemClock.uptimeMillis();
        feed.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            feed.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
        }
        feed.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x, to, 0));
        // The 1 s idle lets the snap scroll and the page change finish.
        idle(Duration.ofSeconds(1));
    }

    static String url(VideoView player) {
        try {
            // mUrl is private in BaseVideoView, so it is read by reflection. A missing field fails
            // the test as an AssertionError.
            Field url = BaseVideoView.class.getDeclaredField("mUrl");
            url.setAccessible(true);
            return (String) url.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void click(View view) {
        // performClick returns false when the view has no click listener, so a view that ignores
        // clicks fails the test. Idling for zero then runs what the click posted.
        assertTrue(view.performClick());
        idle(Duration.ZERO);
    }

    static void idle(Duration duration) {
        // idleFor moves the main looper's clock ahead by the duration and runs whatever falls due.
        // This lets tests pass media time without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper until done holds; network answers arrive from other threads. */
    static void waitFor(BooleanSupplier done) {
        // Gives up after 10 s of wall time. Each round runs the main looper's pending tasks, then
        // sleeps 10 ms so answers from other threads can be posted.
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
