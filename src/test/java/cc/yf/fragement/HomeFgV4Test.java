/*
 * Drives the V4 home fragment inside an empty host screen. It covers the config-driven sections
 * and their refresh, category tabs, banner, grid and rank clicks, banner links, quick entries,
 * "more" lists and the notice switcher. Tests edit the backend data, call loadConfig where the
 * change lives in the config, then showHome, and check the intents the host records through next
 * and assertPlayer. clickBannerPage and shownNotice find the banner page and the shown notice by
 * child position and translation, not by text.
 */
package cc.yf.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cc.yf.R;
import cc.yf.ui.AccountTestBase;
import cc.yf.ui.DownVideoInfoAc;
import cc.yf.ui.VodInfoAcV4;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The V4 home tab (config new_ui_enabled "1"), hosted in a plain screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeFgV4Test extends AccountTestBase {

    public static class Host extends AppCompatActivity {
    }

    private Host host;
    private HomeFgV4 home;

    /**
     * commitNow attaches the fragment at once and settle runs what it queued; the fragment is also
     * kept in the field that page reads.
     */
    private HomeFgV4 showHome() {
        host = start(Host.class, null);
        home = new HomeFgV4();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        settle();
        return home;
    }

    private View page(int index) {
        return home.viewpageData.get(index).rootView;
    }

    @Test
    public void sectionsRenderFromTheConfigAndPullToRefreshReloadsThem() {
        showHome();
        View page = page(0);
        for (String text : new String[]{"热播推荐", "热门电影", "最近更新", "排行榜", "热播榜", "追剧表", "猜你喜欢", "专题", "下载", "长街烟火"}) {
            assertNotNull(text, find(page, text));
        }
        // Renames the fifth label of the first category in the backend data; the change only shows
        // after the refresh below.
        label(0, 4).addProperty("label_name", "院线热映");
        ((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        await(() -> {
            settle();
            return find(page, "院线热映") != null;
        });
        // The old name is gone, so the sections were rebuilt, not added to.
        assertNull(find(page, "热门电影"));
    }

    @Test
    public void switchingTabsShowsThatCategorysSections() {
        showHome();
        assertEquals(5, home.tbLayout.getTabCount());
        home.tbLayout.getTabAt(2).select();
        settle();
        // Selecting a tab also moves the pager to the same index.
        assertEquals(2, home.viewpager.getCurrentItem());
        View page = page(2);
        assertNotNull(find(page, "全部电视剧"));
        assertNotNull(find(page, "海港往事"));
        // The film category's section is absent from this page.
        assertNull(find(page, "全部电影"));
    }

    @Test
    public void bannerGridAndRankItemsOpenThePlayerAndAShortVideoOpensTheFeed() {
        // a short-video type id above 127, compared by value
        server.find("videos", "vod_id", 7).addProperty("type_id", 300);
        // The config's short-video type is set to the same 300, and loadConfig re-reads it before
        // home is built.
        server.data().getAsJsonObject("app_config").getAsJsonObject("config").addProperty("system_type_id", 300);
        loadConfig();
        showHome();
        View page = page(0);
        // the top banner's pages are vods 1, 3, 6; its third page opens 6
        clickBannerPage(page, 2);
        assertPlayer("6");
        // 最近更新 (3, 5, 6) comes before the other grids holding 周末厨房
        click(page, "周末厨房");
        assertPlayer("5");
        // the rank list starts with 热播榜 (4, 1, 6), the first to show 4; 好评榜 starts with the short video 7
        click(page, "海港往事");
        assertPlayer("4");
        // Switches the rank list to 好评榜 before its first item is tapped.
        click(page, "好评榜");
        click(page, "逆光而行");
        Intent feed = next();
        assertEquals(TikTokActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("7", feed.getStringExtra("vId"));
    }

    @Test
    public void aBannerLinkGoesBeforeTheTypeAndAnUnsetShortVideoTypeOpensThePlayer() {
        // An outside address: vod 1's banner page should open a VIEW intent with it, not the
        // player.
        server.find("videos", "vod_id", 1).addProperty("vod_link", "https://page.example/promo");
        // A link of "7" on vod 3 makes its banner page open the player for vod 7 instead of 3.
        server.find("videos", "vod_id", 3).addProperty("vod_link", "7");
        // With the short-video type at -1, vod 7 opens the player rather than the feed.
        server.data().getAsJsonObject("app_config").getAsJsonObject("config").addProperty("system_type_id", -1);
        loadConfig();
        showHome();
        View page = page(0);
        clickBannerPage(page, 0);
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://page.example/promo", link.getDataString());
        clickBannerPage(page, 1);
        assertPlayer("7");
        click(page, "好评榜");
        click(page, "逆光而行");
        assertPlayer("7");
    }

    @Test
    public void aQuickEntryOpensItsRouteAndMoreOpensTheSectionList() {
        showHome();
        click(page(0), "下载");
        Intent down = next();
        assertEquals(DownVideoInfoAc.class.getName(), down.getComponent().getClassName());
        // The quick entry passes its own label as the title extra.
        assertEquals("下载", down.getSerializableExtra("title"));

        // The click is limited to the heading row of 热门电影, since other sections have their own 更多.
        click(((View) find(page(0), "热门电影").getParent()), "更多");
        Intent list = next();
        assertEquals(VodInfoAcV4.class.getName(), list.getComponent().getClassName());
        // The recorded intent is started so the list screen gets its extras.
        VodInfoAcV4 screen = start(VodInfoAcV4.class, list);
        settle();
        assertNotNull(find(screen.getWindow().getDecorView(), "山海之间"));
        assertNotNull(find(screen.getWindow().getDecorView(), "夜行列车"));
        click(screen.getWindow().getDecorView(), "夜行列车");
        assertPlayer("2");
    }

    @Test
    public void theNoticeBarScrollsTheNotices() {
        showHome();
        View switcher = page(0).findViewById(R.id.notice_switcher);
        assertEquals("欢迎使用，祝您观影愉快", shownNotice(switcher));
        // 3.5 seconds of main-looper time moves the switcher on to the second notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("新剧《逆光而行》已上线", shownNotice(switcher));
    }

    /** The label at index of the category at category in the stand-in's data. */
    private JsonObject label(int category, int index) {
        // Walks app_config, then category_labels at category, then label_list at index; an index
        // out of range throws.
        return server.data().getAsJsonObject("app_config").getAsJsonArray("category_labels").get(category)
                .getAsJsonObject().getAsJsonArray("label_list").get(index).getAsJsonObject();
    }

    /** Taps the page at position of the top banner. */
    private static void clickBannerPage(View page, int position) {
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((Banner) page.findViewById(R.id.banner)).getChildAt(0);
        // Jumps to item 1 without animation and lets layout settle before page positions are
        // matched.
        pager.setCurrentItem(1, false);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, so position 2 is the child whose left edge is two pager
            // widths in.
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                pager.getChildAt(i).performClick();
            }
        }
        settle();
    }

    private void assertPlayer(String vid) {
        Intent intent = next();
        assertEquals(PlayerActivityJava.class.getName(), intent.getComponent().getClassName());
        assertEquals(vid, intent.getStringExtra("VID"));
    }

    private Intent next() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** The text the notice switcher shows: that of its item sitting in place. */
    private static String shownNotice(View switcher) {
        // The switcher is read as a group of item views, each holding its text as its child 1.
        ViewGroup group = (ViewGroup) switcher;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The item shown has zero offset on both axes; items moving in or out are translated.
            if (child.getTranslationX() == 0 && child.getTranslationY() == 0) {
                return ((TextView) ((ViewGroup) child).getChildAt(1)).getText().toString();
            }
        }
        // Fails if no item sits in place.
        throw new AssertionError("no notice in place");
    }
}
