/*
 * Drives the short-video feed through its everyday jobs with the helpers of TikTokTestBase. Each
 * test opens a series and waits until the player runs an episode inside that episode's page. It
 * then swipes, clicks or picks episodes and checks titles, pop-ups, player speed and the collects
 * the backend stores. Tests that need a user call login before open, so the feed binds with that
 * user from the start.
 */
package cc.yf.ui.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.qiji.http.config.TypeList;
import cc.yf.ui.dialog.TikTokSpeedPop;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The short-video feed's jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TikTokActivityTest extends TikTokTestBase {

    @Test
    public void opensAShortVideoFromTheHomeListAndPlaysTheFirstEpisode() {
        // the home lists open a video of the config's system_type_id in the short-video feed
        int shortType = App.getAppHomeConfig().getConfig().getSystem_type_id();
        // The loop does not break, so if several type lists share the id, the first recommended
        // video of the last match is the one kept.
        VodBean listed = null;
        for (TypeList type : App.getAppHomeConfig().getType_list()) {
            if (type.getType_id() == shortType) {
                listed = type.getRecommend_list().get(0);
            }
        }
        // Appending an empty string turns the numeric vod id into the decimal String that open
        // expects.
        open(listed.getVod_id() + "");
        awaitPlaying(0);
        // The activity's title shows the episode name, while the page's info line shows the series
        // name; both come from the backend data for the listed video.
        assertEquals("第1集", text(R.id.tv_video_title));
        assertEquals("逆光而行", ((TextView) page(0).itemView.findViewById(R.id.tiktok_video_info_title)).getText().toString());
    }

    @Test
    public void swipesToTheNextAndThePreviousEpisode() {
        open(SERIES);
        awaitPlaying(0);
        // A swipe of 1 moves the feed from position 0 to 1, the second episode, and -1 moves it
        // back. awaitPlaying also checks that the player moved into that page's container.
        swipe(1);
        awaitPlaying(1);
        assertEquals("第2集", text(R.id.tv_video_title));
        swipe(-1);
        awaitPlaying(0);
    }

    @Test
    public void episodeListJumpsToTheEpisode() {
        open(SERIES);
        awaitPlaying(0);
        // Positions are zero-based, so picking 2 taps the third row and the third episode's title
        // is expected.
        pickEpisode(2);
        awaitPlaying(2);
        assertEquals("第3集", text(R.id.tv_video_title));
        // findViewById gives null once the episode list has left the activity's views, which is
        // how the test sees that the list closed.
        assertNull("the list closes", activity.findViewById(R.id.rv_video_infor_url));
    }

    @Test
    public void speedPopSetsThePlayerSpeed() {
        open(SERIES);
        awaitPlaying(0);
        click(activity.findViewById(R.id.tv_speed));
        RecyclerView speeds = activity.findViewById(R.id.rv_speed);
        click(speeds.findViewHolderForAdapterPosition(1).itemView); // 1.5X
        // Both the player's speed and the pop's static current speed are checked. The static value
        // outlives the activity, so stopBackend resets it to 1.0 after each test.
        assertEquals(1.5f, activity.mVideoView.getSpeed(), 0.001f);
        assertEquals(1.5f, TikTokSpeedPop.getCurrentSpeed(), 0.001f);
    }

    @Test
    public void infoAndCommentPopsShowTheVideo() {
        open(SERIES);
        awaitPlaying(0);
        // Tapping the cover picture opens the info pop, and im_diss closes it before the comment
        // count is read.
        click(page(0).itemView.findViewById(R.id.tiktok_video_info_pic));
        assertEquals("逆光而行", text(R.id.tv_pop_video_info_title));
        assertEquals("地区: 大陆", text(R.id.tv_pop_video_info_area));
        click(activity.findViewById(R.id.im_diss));

        TextView comments = page(0).itemView.findViewById(R.id.tv_reviewnfo);
        // The page shows the comment count as a bare number, and the comment pop's title wraps the
        // same count.
        assertEquals("2", comments.getText().toString());
        click(comments);
        assertEquals("评论(2)", text(R.id.tv_title));
        RecyclerView list = activity.findViewById(R.id.rv_comment);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("第一集就上头了", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void collectAddsTheVideoAndAnotherEpisodeDropsIt() {
        // Logging in first makes the collect request carry user 1. Without a login the feed asks
        // the user to log in instead, as TikTokRulesTest checks.
        login("test", "123456");
        open(SERIES);
        awaitPlaying(0);
        TextView collect = page(0).itemView.findViewById(R.id.tv_collect);
        click(collect);
        // The label changes only after the backend answers, so the test polls for it instead of
        // asserting at once.
        waitFor(() -> "已收藏".equals(collect.getText().toString()));
        JsonObject saved = server.list("collects").get(0).getAsJsonObject();
        assertEquals(1, saved.get("user_id").getAsInt());
        // vod_id 7 is SERIES, so the collect belongs to the series and not to one episode. That is
        // why the second episode's page binds as already collected.
        assertEquals(7, saved.get("vod_id").getAsInt());

        // the next episode's page binds the collect the backend holds
        swipe(1);
        awaitPlaying(1);
        TextView other = page(1).itemView.findViewById(R.id.tv_collect);
        assertEquals("已收藏", other.getText().toString());
        click(other);
        waitFor(() -> "收藏".equals(other.getText().toString()));
        // Clicking a collected page deletes the record, which leaves the backend's list empty.
        assertEquals(0, server.list("collects").size());
    }

    @Test
    public void vipEpisodeForANonVipUserShowsThePromptAndDoesNotPlay() {
        login("test", "123456");
        open(SERIES);
        awaitPlaying(0);
        // Position 3 is the fourth episode, the VIP one.
        pickEpisode(3);
        // The title changes even though playback is held back, so the test waits on the title. It
        // then idles one more second so that any start that followed would show before the
        // asserts.
        waitFor(() -> "第4集".equals(text(R.id.tv_video_title)));
        idle(Duration.ofSeconds(1));
        View prompt = page(3).itemView.findViewById(R.id.ll_vip_type);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(View.VISIBLE, page(3).itemView.findViewById(R.id.tv_btn_ad).getVisibility());
        assertFalse(activity.mVideoView.isPlaying());
        // A history position still at 0 means the VIP episode was never recorded as started.
        assertEquals(0, lastStarted());
    }

    @Test
    public void vipEpisodePlaysAtOnceForAVipUser() {
        // The vip account passes the episode gate, so the prompt stays hidden and playback starts
        // without the ad button.
        login("vip", "654321");
        open(SERIES);
        awaitPlaying(0);
        pickEpisode(3);
        awaitPlaying(3);
        assertEquals(View.GONE, page(3).itemView.findViewById(R.id.ll_vip_type).getVisibility());
    }

    /**
     * The cast is unchecked, so the id must name a TextView that can be reached from the
     * activity's views.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
