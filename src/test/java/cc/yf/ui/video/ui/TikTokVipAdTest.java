/*
 * Checks the fourth, VIP episode's lock against a local ad server that runs for the whole class.
 * Before each test, a non-VIP user opens the series, picks the fourth episode and waits for its
 * lock prompt. showRewardAd taps the ad button and waits for the loading and ad dialogs. Tests
 * then let the ad play to its end, dismiss it early, or check the page's banner slot.
 */
package cc.yf.ui.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import cc.yf.R;

import com.zenriria.util.SdkInitChecker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.AdServer;
import standin.AdPlaceholder;

/** The VIP episode's reward ad and the feed's banner slot, against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TikTokVipAdTest extends TikTokTestBase {
    private static final String AD_SERVER = "yf.url.https://api.report.example";
    private static AdServer adServer;

    @BeforeClass
    public static void startAdServer() throws Exception {
        adServer = new AdServer(AdServer.DATA, 0);
        System.setProperty(AD_SERVER, adServer.url());
    }

    @AfterClass
    public static void stopAdServer() {
        adServer.stop();
        System.clearProperty(AD_SERVER);
    }

    @Before
    public void openTheVipEpisode() {
        waitFor(SdkInitChecker::isInitialized);
        login("test", "123456");
        open(SERIES);
        awaitPlaying(0);
        pickEpisode(3);
        waitFor(() -> page(3).itemView.findViewById(R.id.ll_vip_type).getVisibility() == View.VISIBLE);
    }

    @Test
    public void rewardAdPlayedToItsEndUnlocksTheEpisode() {
        showRewardAd();
        // Idling for the placeholder's full play time lets the ad finish and report its reward.
        idle(Duration.ofMillis(AdPlaceholder.PLAY_MS));
        awaitPlaying(3);
        assertEquals(View.GONE, page(3).itemView.findViewById(R.id.ll_vip_type).getVisibility());
    }

    @Test
    public void adClosedEarlyKeepsTheEpisodeLocked() {
        // Dismissing the ad dialog right away closes the ad before it ends, so no reward is given.
        showRewardAd().dismiss();
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page(3).itemView.findViewById(R.id.ll_vip_type).getVisibility());
        assertFalse(activity.mVideoView.isPlaying());
        assertEquals(0, lastStarted());
    }

    @Test
    public void bannerSlotShowsAnAd() {
        ViewGroup banner = page(3).itemView.findViewById(R.id.fv_banner);
        // The banner ad is added as a child view once it loads, and waitFor fails after 10 s if it
        // never does.
        waitFor(() -> banner.getChildCount() > 0);
    }

    private Dialog showRewardAd() {
        // the loading spinner, then the ad's full-screen placeholder
        int shown = ShadowDialog.getShownDialogs().size();
        click(page(3).itemView.findViewById(R.id.tv_btn_ad));
        waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 2);
        assertFalse(activity.mVideoView.isPlaying());
        // The latest dialog is the second of the two, the ad's placeholder.
        return ShadowDialog.getLatestDialog();
    }
}
