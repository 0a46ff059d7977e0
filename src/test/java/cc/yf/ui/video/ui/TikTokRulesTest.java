/*
 * Covers the feed's edge and failure paths: an unknown vod id, an episode address the parser
 * cannot resolve, moving on when an episode ends, speed kept across episodes, resuming from
 * history, collect without login, and a reward ad that fails to load. Class-level setup starts a
 * local ad server fed with a rewritten copy of its data. It points the app at that server through
 * a system property for the whole class. Each test still gets its own backend and feed from
 * TikTokTestBase.
 */
package cc.yf.ui.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;

import com.zenriria.util.SdkInitChecker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import backend.AdServer;

/** The rules and error paths that the short-video feed's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class TikTokRulesTest extends TikTokTestBase {
    /**
     * The system property the app reads for the ad server's base address. TikTokVipAdTest sets and
     * clears the same key.
     */
    private static final String AD_SERVER = "yf.url.https://api.report.example";
    private static AdServer adServer;

    /**
     * Serves a copy of the ad-server data in which every reward source answers no fill, the last
     * after an entry of a type that the reward waterfall does not load.
     */
    @BeforeClass
    public static void startAdServer() throws Exception {
        Path noFill = Files.createTempFile("ads", ".json");
        // The regex renames every numbered reward sign, so no source can fill. The literal replace
        // matches only where a list opens with the source1 reward entry, and it inserts the extra
        // entry there.
        Files.writeString(noFill, Files.readString(AdServer.DATA).replaceAll("_reward_\\d+", "_reward_nofill")
                .replace("[{\"sourceType\": \"source1\", \"sign\": \"tx_reward",
                        "[{\"sourceType\": \"source5\", \"sign\": \"bd_reward\"}, {\"sourceType\": \"source1\", \"sign\": \"tx_reward"));
        adServer = new AdServer(noFill, 0);
        System.setProperty(AD_SERVER, adServer.url());
        // The temp file is deleted right after the server is built, so the server must have read
        // its data by then.
        Files.delete(noFill);
    }

    @AfterClass
    public static void stopAdServer() {
        adServer.stop();
        // Clearing the property keeps later test classes from pointing the app at a stopped
        // server.
        System.clearProperty(AD_SERVER);
    }

    @Test
    public void unknownVideoShowsTheServersMessageAndPlaysNothing() {
        // No video in the backend data has id 999, so the server's own message arrives as a toast.
        open("999");
        waitFor(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The hidden loading view and the empty feed show that nothing was bound for playing.
        assertEquals(View.GONE, activity.findViewById(R.id.avi_view).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertFalse(activity.mVideoView.isPlaying());
    }

    @Test
    public void episodeThatTheParserDoesNotKnowShowsThePlayersError() {
        // Removing the first episode page's entry from vod_parse leaves the backend unable to
        // resolve that page to media.
        server.data().getAsJsonObject("vod_parse").remove("https://page.example/vod/7/1.html");
        // the address the activity plays then, which the player fails to open
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The media is 60000 ms long with no prepare delay. An IO error is scheduled 1 ms into
        // playback, so the player fails right after it starts.
        broken.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("parse_error_invalid_url"), broken);
        open(SERIES);
        // The test waits on the url rather than on playing, because this media never plays. 100 ms
        // of looper time then lets the scheduled error fire and the page show its error view.
        waitFor(() -> "parse_error_invalid_url".equals(url(activity.mVideoView)));
        idle(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, page(0).itemView.findViewById(R.id.ll_error).getVisibility());
        assertFalse(activity.mVideoView.isPlaying());
    }

    @Test
    public void finishedEpisodeGoesOnToTheNextOne() {
        open(SERIES);
        awaitPlaying(0);
        // Each registered episode lasts 60000 ms, so after the swipe, 61 s of looper time ends the
        // second episode. The feed must then start position 2 by itself.
        swipe(1);
        awaitPlaying(1);
        idle(Duration.ofSeconds(61)); // the episode's 60 s run out
        awaitPlaying(2);
    }

    @Test
    public void speedStaysForTheNextEpisode() {
        open(SERIES);
        awaitPlaying(0);
        click(activity.findViewById(R.id.tv_speed));
        click(((RecyclerView) activity.findViewById(R.id.rv_speed)).findViewHolderForAdapterPosition(0).itemView); // 2.0X
        swipe(1);
        awaitPlaying(1);
        // getSpeed reads back through SpeedShadowMediaPlayer, which keeps the params it was given.
        // So 2.0 here shows the speed was applied again, or kept, for the new episode.
        assertEquals(2.0f, activity.mVideoView.getSpeed(), 0.001f);
    }

    @Test
    public void reopeningTheSeriesResumesTheEpisodeLastPlayed() {
        open(SERIES);
        awaitPlaying(0);
        pickEpisode(2);
        awaitPlaying(2);
        // Destroying the activity ends the first session, while the series' history row remains.
        // So the second open must start at position 2, not 0.
        controller.pause().stop().destroy();
        open(SERIES);
        awaitPlaying(2);
    }

    @Test
    public void collectWithoutLoginAsksToLogInAndCollectsNothing() {
        open(SERIES);
        awaitPlaying(0);
        TextView collect = page(0).itemView.findViewById(R.id.tv_collect);
        click(collect);
        // The login dialog is the latest dialog shown, and its title shows which dialog opened.
        assertEquals("欢迎登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // The unchanged label and the empty backend list show that no collect was sent.
        assertEquals("收藏", collect.getText().toString());
        assertEquals(0, server.list("collects").size());
    }

    @Test
    public void adThatFailsToLoadUnlocksTheEpisodeButAClosedOneDoesNot() {
        // no reward source fills, so the reward ad ends in a load error from the waterfall,
        // which the ad button treats as watched; only "关闭广告" (closed early,
        // see TikTokVipAdTest) keeps the episode locked
        waitFor(SdkInitChecker::isInitialized);
        login("test", "123456");
        open(SERIES);
        awaitPlaying(0);
        pickEpisode(3);
        // The click must wait until the lock prompt shows, because the ad button belongs to that
        // prompt.
        waitFor(() -> page(3).itemView.findViewById(R.id.ll_vip_type).getVisibility() == View.VISIBLE);
        click(page(3).itemView.findViewById(R.id.tv_btn_ad));
        // The episode starts only if the button treated the load error as a watched ad.
        awaitPlaying(3);
        assertEquals(View.GONE, page(3).itemView.findViewById(R.id.ll_vip_type).getVisibility());
    }
}
