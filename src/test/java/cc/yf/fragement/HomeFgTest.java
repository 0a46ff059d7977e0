/*
 * Drives the old home fragment inside an empty host screen: its tabs, sections, banner, item
 * clicks, "more" links, paging, tag filter, empty notice and ad slots. The tests edit the backend
 * data before or after showing home. Each test calls showHome, finds views by text, clicks them
 * and reads the intents the host records; next takes them one at a time, and assertPlayer checks
 * that one opens the player for a given vod id. Asynchronous loads are awaited by polling a
 * condition, with settle run inside the loop wherever the looper must advance for the result to
 * appear.
 */
package cc.yf.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.yf.R;
import cc.yf.ui.DownVideoInfoAc;
import cc.yf.ui.HistoryAc;
import cc.yf.ui.SearchAc;
import cc.yf.ui.VodInfoAc;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenriria.util.SdkInitChecker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cc.yf.ui.AccountTestBase;

/** The old-UI home tab (config new_ui_enabled not "1"), hosted in a plain screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeFgTest extends AccountTestBase {

    /**
     * An empty screen whose only use is to hold the fragment under test and record the screens it
     * starts.
     */
    public static class Host extends AppCompatActivity {
    }

    private Host host;
    private HomeFg home;

    /**
     * Runs once for the class, before any test, so the ad slots have a server to load from.
     */
    @BeforeClass
    public static void startAdServer() throws Exception {
        startAds();
    }

    /**
     * commitNow attaches the fragment at once, and settle then runs what it queued, so its views
     * exist when a test reads them.
     */
    private void showHome() {
        host = start(Host.class, null);
        home = new HomeFg();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        settle();
    }

    /**
     * Each tab's page keeps its own root view, indexed the same way as the tabs.
     */
    private View page(int index) {
        return home.viewpageData.get(index).rootView;
    }

    @Test
    public void theHomePageShowsItsSectionsAndItemsOpenThePlayerOrTheFeed() {
        showHome();
        // 推荐 and one tab per type
        assertEquals(6, home.tbLayout.getTabCount());
        assertEquals("电影", home.tbLayout.getTabAt(1).getText().toString());
        View page = page(0);
        for (String text : new String[]{"为你推荐", "热播剧", "电影", "电视剧", "短剧", "夜行列车", "星河少年"}) {
            assertNotNull(text, find(page, text));
        }
        // the banner shows vods 1, 3 and 6: its second page opens 3
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.banner)).getChildAt(0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // pages lie side by side: the second one starts one page width in
            if (banner.getChildAt(i).getLeft() == banner.getWidth()) {
                // Only the page laid out exactly one width in is clicked, in whatever order the
                // pager keeps its children.
                banner.getChildAt(i).performClick();
            }
        }
        settle();
        assertPlayer("3");
        click(page, "夜行列车");
        assertPlayer("2");
        // type 5 is the config's system_type_id
        click(page, "逆光而行");
        // next also fails the test if nothing was started.
        Intent feed = next();
        assertEquals(TikTokActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("7", feed.getStringExtra("vId"));

        // 更多 of a type turns to its page; that of 热播剧 opens the whole list
        click((View) find(page, "电视剧").getParent(), "更多");
        // Tab index 2 holds 电视剧's page; it is shown in place instead of starting a screen.
        assertEquals(2, home.viewpager.getCurrentItem());
        click((View) find(page, "热播剧").getParent(), "更多");
        Intent list = next();
        assertEquals(VodInfoAc.class.getName(), list.getComponent().getClassName());
        // The recorded intent is started here so the list screen gets the same extras.
        VodInfoAc screen = start(VodInfoAc.class, list);
        settle();
        click(screen.getWindow().getDecorView(), "海港往事");
        // Read from the list screen itself, since the list screen, not the host, started the
        // player.
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals("4", player.getStringExtra("VID"));

        // pull to refresh reloads the config and rebuilds the sections
        server.data().getAsJsonArray("types").get(0).getAsJsonObject().addProperty("type_name", "院线电影");
        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        // Refresh finishes asynchronously, so the looper is advanced on each poll until the
        // renamed type appears.
        await(() -> {
            settle();
            return find(page, "院线电影") != null;
        });
        // The old name is gone, so the sections were rebuilt rather than added to.
        assertNull(find(page, "电影"));
    }

    @Test
    public void theSearchHotSearchHistoryAndDownloadButtonsOpenTheirScreens() {
        showHome();
        View root = home.getView();
        root.findViewById(R.id.ll_select).performClick();
        settle();
        assertEquals(SearchAc.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.ad_select).performClick();
        settle();
        Intent search = next();
        assertEquals(SearchAc.class.getName(), search.getComponent().getClassName());
        // The hot-search entry passes its term as the name extra.
        assertEquals("山海之间", search.getSerializableExtra("name"));
        root.findViewById(R.id.ll_hs).performClick();
        settle();
        assertEquals(HistoryAc.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.im_dwon).performClick();
        settle();
        Intent down = next();
        assertEquals(DownVideoInfoAc.class.getName(), down.getComponent().getClassName());
        // The download button passes 1 as mPosition.
        assertEquals(1, down.getSerializableExtra("mPosition"));
    }

    @Test
    public void aTypePageLoadsPageByPageStopsAtTheLastAndFiltersByTag() {
        // 14 more films: 16 with 山海之间 and 夜行列车, two pages of 12
        for (int i = 0; i < 14; i++) {
            // Copies the first video so each new one keeps its other fields; only the id (100 to
            // 113), name and class change.
            JsonObject video = server.data().getAsJsonArray("videos").get(0).getAsJsonObject().deepCopy();
            video.addProperty("vod_id", 100 + i);
            video.addProperty("vod_name", "影片" + i);
            video.addProperty("vod_class", "剧情");
            server.data().getAsJsonArray("videos").add(video);
        }
        showHome();
        home.tbLayout.getTabAt(1).select();
        settle();
        View page = page(1);
        RecyclerView list = page.findViewById(R.id.rv);
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // The first load stops at 12 items.
        await(() -> list.getAdapter().getItemCount() == 12);
        // newest first
        assertNotNull(find(list, "影片13"));

        // autoLoadMore returns true here because a further page can still load.
        assertTrue(refresh.autoLoadMore());
        await(() -> {
            settle();
            // Waits for 16 items and for the layout to return to its idle state, so the load is
            // over before the next try.
            return list.getAdapter().getItemCount() == 16 && refresh.getState() == RefreshState.None;
        });
        // the last page is in: no further load
        assertFalse(refresh.autoLoadMore());

        // the tags are the type's classes; 悬疑 holds only 夜行列车
        RecyclerView tags = page.findViewById(R.id.rv_tags);
        // The first tag is 全部, ahead of the type's classes.
        assertEquals("全部", ((TextView) tags.getChildAt(0)).getText().toString());
        click(tags, "悬疑");
        // Filtering replaces the list with the single matching video.
        await(() -> list.getAdapter().getItemCount() == 1);
        settle();
        // The tapped tag is marked selected.
        assertTrue(find(tags, "悬疑").isSelected());
        click(list, "夜行列车");
        assertPlayer("2");
    }

    @Test
    public void aTypeWithoutVideosShowsTheEmptyNotice() {
        // 周末厨房 is the only 综艺
        server.data().getAsJsonArray("videos").remove(4);
        showHome();
        // Tab 3 is the page of the now-empty type; selecting it starts its load.
        home.tbLayout.getTabAt(3).select();
        View page = page(3);
        await(() -> {
            settle();
            return page.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE;
        });
        // The list stays empty and no further page can load.
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertFalse(((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore());
    }

    @Test
    public void theHomeListShowsTheBannerAndFeedAdsWhenSwitchedOn() {
        // The ad SDK must have finished starting before the slots can fill.
        await(SdkInitChecker::isInitialized);
        server.data().getAsJsonObject("app_config").add("system_new_ad_config", JsonParser.parseString(
                "[{\"splash_banner_cd_config\":{\"home_banner_status\":1},\"information_config\":{\"home_information_status\":1}}]"));
        // Re-reads the config so the edited switches turn on both home ad slots before home is
        // built.
        loadConfig();
        showHome();
        View page = page(0);
        await(() -> {
            settle();
            ViewGroup banner = page.findViewById(R.id.fl_adv_sdk_home_banner);
            ViewGroup feed = page.findViewById(R.id.fl_adv_sdk_home_home_information);
            return banner != null && banner.getChildCount() > 0 && feed.getChildCount() > 0;
        });
    }

    /**
     * Takes the next started intent and checks that it opens the player with vid in its VID extra.
     */
    private void assertPlayer(String vid) {
        Intent intent = next();
        assertEquals(PlayerActivityJava.class.getName(), intent.getComponent().getClassName());
        assertEquals(vid, intent.getStringExtra("VID"));
    }

    /**
     * Fails with "nothing started" if the host started nothing; each call removes one intent from
     * the host's queue.
     */
    private Intent next() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }
}
