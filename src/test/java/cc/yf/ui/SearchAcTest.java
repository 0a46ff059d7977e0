/*
 * Drives the search screen against the backend server. It covers searching words, the slider
 * puzzle and image code required before a search when the config turns them on, hot-word tags, the
 * feed ad and interstitial, and the rank tabs with their pages. An ad server is started once for
 * the class, and App's box config is cleared before every test. Results come from the screen's
 * list of found videos and from each rank page's adapter. search waits for the refresh layout to
 * settle before typing and tapping search.
 */
package cc.yf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.yf.R;
import cc.yf.adapter.cms.CmsCompetitionAdapter;
import cc.yf.app.App;
import cc.yf.bean.cms.VodBean;
import cc.yf.ui.dialog.PuzzleSliderDialog;
import cc.yf.ui.dialog.SliderCaptchaDialog;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenriria.util.SdkInitChecker;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen against the backend stand-in: words, the slider, hot words, the rank pages. */
@RunWith(RobolectricTestRunner.class)
public class SearchAcTest extends BrowseTestBase {

    @BeforeClass
    public static void startAdServer() throws Exception {
        // Started once before any test of the class runs.
        startAds();
    }

    @Before
    public void noBoxConfigYet() {
        // Every test starts with no box config in App, so the screen has to fetch it itself.
        App.setBoxBean(null);
    }

    private static List<String> results(SearchAc activity) {
        List<String> names = new ArrayList<>();
        // Reads names from the screen's result list rather than its views, so no layout is needed.
        for (VodBean vod : activity.videoDeailBeans) {
            names.add(vod.getVod_name());
        }
        return names;
    }

    private static void search(SearchAc activity, String word) {
        // a new pull starts once the last one has settled
        await(() -> ((SmartRefreshLayout) activity.findViewById(R.id.info_smartrefresh)).getState() == RefreshState.None);
        type(activity, R.id.ed_select, word);
        activity.findViewById(R.id.tv_search_btn).performClick();
    }

    @Test
    public void theScreenShowsTheFeedAdAndTheInterstitialWhenSwitchedOn() {
        // The ad SDK must be initialised before the screen asks it for ads.
        await(SdkInitChecker::isInitialized);
        // Turns on the search feed ad and the home interstitial in the server's config. loadConfig
        // then makes the app read it before the screen starts.
        server.data().getAsJsonObject("app_config").add("system_new_ad_config", JsonParser.parseString(
                "[{\"information_config\":{\"search_information_status\":1},\"interstitial_config\":{\"home_interstitial_status\":1}}]"));
        loadConfig();
        SearchAc activity = start(SearchAc.class, null);
        ViewGroup ad = activity.findViewById(R.id.av_native_ad);
        // Passes once the native ad container has content and an interstitial dialog is showing.
        await(() -> ad.getChildCount() > 0 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWordFindsItsVideosAndAnUnknownWordNone() {
        SearchAc activity = start(SearchAc.class, null);
        // without the box config the first answer is "参数错误": the screen fetches it and asks again
        search(activity, "长街");
        await(() -> results(activity).contains("长街烟火"));
        // After the retry, App holds the fetched box config, whose search name is searchList.
        assertEquals("searchList", App.getBoxBean().getSearch_name());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_data).getVisibility());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        layout(list);
        // The first result, 长街烟火, is vod 3 and opens in the player with VID "3".
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivityJava.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("VID"));

        // a video of the config's system type opens in the short-video feed
        search(activity, "逆光");
        await(() -> results(activity).equals(List.of("逆光而行")));
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TikTokActivity.class.getName(), next.getComponent().getClassName());
        // The short-video feed takes the id under the extra "vId", whereas the player takes "VID".
        assertEquals("7", next.getStringExtra("vId"));

        search(activity, "没有这部片");
        // A word with no match shows the no-data view, and the result list is empty.
        await(() -> activity.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertTrue(results(activity).isEmpty());
    }

    @Test
    public void withSearchVerifyOnTheSliderComesFirst() {
        server.data().getAsJsonObject("app_config").getAsJsonObject("config").addProperty("system_search_verify_status", true);
        SearchAc activity = start(SearchAc.class, null);
        search(activity, "星河");
        // Waits for both the puzzle dialog and a slider issued by the server. The first value of
        // that slider is the gap's x position.
        await(() -> ShadowDialog.getLatestDialog() instanceof PuzzleSliderDialog && !server.sliders.isEmpty());
        PuzzleSliderDialog dialog = (PuzzleSliderDialog) ShadowDialog.getLatestDialog();
        await(() -> "拖动滑块完成拼图".equals(((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString()));
        // Until the puzzle is solved, no search result arrives.
        assertTrue(results(activity).isEmpty());

        int targetX = server.sliders.values().iterator().next()[0];
        View background = dialog.findViewById(R.id.iv_background);
        // Converts the server's x, given on a 280-wide image, to screen pixels. The scale is the
        // view's width over 280 when it is laid out, otherwise the display density. Example: a
        // 560-wide view gives scale 2, so targetX 100 drags to 10 + 102 * 2 = 214.
        float scale = background.getWidth() > 0 ? background.getWidth() / 280f : activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        View slider = dialog.findViewById(R.id.iv_slider_btn);
        // Down, move and up share one timestamp. Move and up land 2 image units past the gap,
        // scaled.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + (targetX + 2) * scale, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + (targetX + 2) * scale, 10, 0));

        await(() -> results(activity).contains("星河少年"));
    }

    @Test
    public void withTheImageCodeOnASearchTakesTheRightCode() {
        server.data().getAsJsonObject("app_config").getAsJsonObject("app_page_setting").addProperty("app_search_verify", true);
        SearchAc activity = start(SearchAc.class, null);
        search(activity, "星河");
        // each dialog's image asks the server for its key's code
        await(() -> ShadowDialog.getLatestDialog() instanceof SliderCaptchaDialog && server.captchas.size() == 1);
        Dialog wrong = ShadowDialog.getLatestDialog();
        // Every code becomes 1234 while 4321 is typed, so this attempt fails and a different
        // dialog with a new key follows.
        server.captchas.replaceAll((key, code) -> "1234");
        ((TextView) wrong.findViewById(R.id.et_verify_code)).setText("4321");
        wrong.findViewById(R.id.tv_update_ok).performClick();
        await(() -> ShadowDialog.getLatestDialog() != wrong && server.captchas.size() == 1);
        assertTrue(results(activity).isEmpty());

        // The new key's code is set to 1234 again before 1234 is typed, so this attempt succeeds.
        server.captchas.replaceAll((key, code) -> "1234");
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_verify_code)).setText("1234");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_ok).performClick();
        await(() -> results(activity).contains("星河少年"));
    }

    @Test
    public void aHotWordIsSearchedWhenTapped() {
        // The name and strList extras become the screen's hot words; the two list entries become
        // two tags.
        Intent intent = new Intent().putExtra("name", "山海之间")
                .putExtra("strList", new ArrayList<>(Arrays.asList("山海之间", "周末厨房")));
        SearchAc activity = start(SearchAc.class, intent);
        TagFlowLayout hot = activity.findViewById(R.id.search_tagfl);
        // Idling the main looper lets the tag layout add its children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, hot.getChildCount());
        clickText(hot, "周末厨房");
        await(() -> results(activity).equals(List.of("周末厨房")));
        // Tapping a tag searches that word and also puts it in the top field.
        assertEquals("周末厨房", text(activity, R.id.ed_select_top));
    }

    @Test
    public void theRankPagesShowTheirRanks() {
        SearchAc activity = start(SearchAc.class, null);
        TabLayout tabs = activity.findViewById(R.id.tb_layout);
        // By default there are three rank tabs, with the day rank first.
        assertEquals(3, tabs.getTabCount());
        assertEquals("日榜", tabs.getTabAt(0).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        List<String> day = List.of("长街烟火", "星河少年", "山海之间", "逆光而行");
        List<String> month = List.of("山海之间", "长街烟火", "星河少年", "周末厨房", "海港往事");
        await(() -> pages(pager).contains(day));
        // pages reads only the pages the pager has created. The month list appears only after its
        // tab, index 2, is selected.
        assertFalse(pages(pager).contains(month));

        tabs.getTabAt(2).select();
        await(() -> pages(pager).contains(month));
    }

    @Test
    public void withTheRankListTypeSetEachCategoryIsARankPage() {
        // The rank-list type is set both in the config App holds, read when the screen starts, and
        // in the server's config.
        App.getAppHomeConfig().getApp_page_setting().setApp_page_rank_list_type("1");
        server.data().getAsJsonObject("app_config").getAsJsonObject("app_page_setting").addProperty("app_page_rank_list_type", "1");
        SearchAc activity = start(SearchAc.class, null);
        TabLayout tabs = activity.findViewById(R.id.tb_layout);
        // With this type each category becomes a tab: five tabs, 电影 first.
        assertEquals(5, tabs.getTabCount());
        assertEquals("电影", tabs.getTabAt(0).getText().toString());
        // a category's videos by score
        await(() -> pages(activity.findViewById(R.id.viewPager)).contains(List.of("山海之间", "夜行列车")));
    }

    /** The videos each rank page the pager holds lists. */
    private static List<List<String>> pages(ViewPager pager) {
        List<List<String>> pages = new ArrayList<>();
        // Walks only the pager's current child views. Each page's list adapter is cast to
        // CmsCompetitionAdapter, and its data items to VodBean.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.rv_rank);
            List<String> names = new ArrayList<>();
            for (Object vod : ((CmsCompetitionAdapter) list.getAdapter()).getData()) {
                names.add(((VodBean) vod).getVod_name());
            }
            pages.add(names);
        }
        return pages;
    }
}
