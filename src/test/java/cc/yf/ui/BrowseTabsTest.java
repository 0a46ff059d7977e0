/*
 * Checks the browsing screens against a local BackendServer, with the home config that
 * AccountTestBase loads before each test. Fragments are added to a bare AppCompatActivity through
 * host. Lists are laid out at 1080 by 1920 so their view holders exist, then rows are read,
 * tapped, and the intent the tap started is inspected. The week, rank, discover and topic tabs
 * come first, then the topic detail screen. The ranking and schedule screens come last, reached
 * through quick entries of the config via AppNavigator.
 */
package cc.yf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.bean.qiji.http.config.CategoryLabel;
import cc.yf.bean.qiji.http.config.EntryList;
import cc.yf.bean.qiji.http.config.LabelList;
import cc.yf.fragement.CompetitionFgNew;
import cc.yf.fragement.DiscoverFg;
import cc.yf.fragement.TopicFg;
import cc.yf.fragement.WeekFg;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.util.AppNavigator;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs the main screen shows by class (hosted here in a plain activity), the topic screens and
 * the ranking and schedule routes, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTabsTest extends BrowseTestBase {

    /**
     * The activity is started through start, so it is destroyed after the test. commitNow attaches
     * the fragment at once, so its view exists when this returns.
     */
    private View host(Fragment fragment) {
        AppCompatActivity activity = start(AppCompatActivity.class, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The texts of the rows' view nameId, laid out at a phone's size. */
    private static List<String> rows(RecyclerView list, int nameId) {
        // Before measure and layout, no rows are bound and findViewHolderForAdapterPosition
        // returns null. Every position read must therefore fit in the 1920 pixel height.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private static void tap(RecyclerView list, int position) {
        // Laid out again first, because the adapter may have changed since the last layout and the
        // holder at position must exist.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent next() {
        // Each call takes the next recorded start and removes it, so intents must be read in the
        // order the taps made them.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertPlayer(Intent intent, String vodId) {
        assertEquals(PlayerActivityJava.class.getName(), intent.getComponent().getClassName());
        // The video id travels as a string extra under VID.
        assertEquals(vodId, intent.getStringExtra("VID"));
    }

    @Test
    public void theWeekTabShowsTheDaysOfTheConfigAndOpensAVideo() {
        View tab = host(new WeekFg());
        RecyclerView days = tab.findViewById(R.id.rv_tags);
        RecyclerView vods = tab.findViewById(R.id.recyclerView);
        // Read with no wait, so the days and the first list of videos are present as soon as the
        // fragment is hosted.
        assertEquals(List.of("周一", "周三", "周六", "周日"), rows(days, R.id.tv_quick_name));
        assertEquals(List.of("长街烟火", "海港往事"), rows(vods, R.id.tv_name));

        // The fourth day has no videos: the list empties and the no-data view shows.
        tap(days, 3);
        assertTrue(rows(vods, R.id.tv_name).isEmpty());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_no_data).getVisibility());
        // The second day holds one video, whose id is 6.
        tap(days, 1);
        assertEquals(List.of("星河少年"), rows(vods, R.id.tv_name));
        tap(vods, 0);
        assertPlayer(next(), "6");
    }

    @Test
    public void theRankTabShowsTheRanksAndOpensAVideo() {
        View tab = host(new CompetitionFgNew());
        RecyclerView ranks = tab.findViewById(R.id.rv_tags);
        RecyclerView vods = tab.findViewById(R.id.recyclerView);
        // Unlike the week tab, the ranks arrive by request, so the test waits for all three.
        await(() -> ranks.getAdapter().getItemCount() == 3);
        assertEquals(List.of("日榜", "周榜", "月榜"), rows(ranks, R.id.tv_quick_name));
        assertEquals(List.of("长街烟火", "星河少年", "山海之间", "逆光而行"), rows(vods, R.id.tv_name));
        // The second rank puts a different video first, and it is the one with id 6 that the tap
        // opens.
        tap(ranks, 1);
        assertEquals("星河少年", rows(vods, R.id.tv_name).get(0));
        tap(vods, 0);
        assertPlayer(next(), "6");
    }

    @Test
    public void theDiscoverTabBrowsesTheFindPageAndTheBackKeyGoesBackInIt() {
        String find = "http://127.0.0.1/find";
        // Set on the shared config before the fragment exists, since the assertion below expects
        // this address as the page first loaded.
        App.getAppHomeConfig().getApp_page_setting().setApp_tab_find_url(find);
        DiscoverFg discover = new DiscoverFg();
        WebView web = host(discover).findViewById(R.id.web_view);
        assertEquals(find, shadowOf(web).getLastLoadedUrl());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With no history, the key is not consumed and is left to the activity.
        assertFalse(discover.onKeyDown(KeyEvent.KEYCODE_BACK, back));

        // a link followed inside the page
        shadowOf(web).pushEntryToHistory(find);
        // Two entries give the WebView a page to go back to, so the key is consumed and goBack
        // runs exactly once.
        shadowOf(web).pushEntryToHistory(find + "?page=2");
        assertTrue(discover.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void theTopicTabPagesAndOpensATopicWhoseVideosPlay() {
        View tab = host(new TopicFg());
        RecyclerView topics = tab.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        // Also waits for the refresh layout to return to None, so the first load has finished
        // before autoLoadMore starts the next.
        await(() -> topics.getAdapter().getItemCount() == 3 && refresh.getState() == RefreshState.None);
        assertEquals(List.of("烟火人间", "热血冒险", "悬疑夜"), rows(topics, R.id.tv_topic_name));
        // A topic row's second text joins its video names with slashes.
        assertEquals("长街烟火 / 周末厨房 / 海港往事", rows(topics, R.id.tv_topic_videos).get(0));
        // the next page is empty
        refresh.autoLoadMore();
        // The second page is empty, which the tab reports with this toast while keeping the three
        // rows.
        await(() -> "数据为全部加载完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, topics.getAdapter().getItemCount());

        tap(topics, 0);
        Intent open = next();
        assertEquals(TopicListAc.class.getName(), open.getComponent().getClassName());
        // Robolectric only records the intent, so the topic screen is started here from it.
        TopicListAc topic = start(TopicListAc.class, open);
        assertEquals("烟火人间", topic.getSupportActionBar().getTitle());
        RecyclerView vods = topic.findViewById(R.id.recyclerView);
        // The topic's videos are fetched after the screen opens, hence the wait.
        await(() -> vods.getAdapter().getItemCount() == 3);
        assertEquals(List.of("长街烟火", "周末厨房", "海港往事"), rows(vods, R.id.tv_name));
        tap(vods, 1);
        // The topic screen starts the player itself, so its own shadow holds the intent; the
        // second video's id is 5.
        assertPlayer(shadowOf(topic).getNextStartedActivity(), "5");
    }

    /** The quick entry of the home config whose route is key. */
    private static EntryList entry(String key) {
        for (CategoryLabel category : App.getAppHomeConfig().getCategory_labels()) {
            for (LabelList label : category.getLabel_list()) {
                // A label without entries has a null list, which is walked as empty.
                for (EntryList entry : label.getEntry_list() == null ? new ArrayList<EntryList>() : label.getEntry_list()) {
                    if (key.equals(entry.getRoute_key())) {
                        return entry;
                    }
                }
            }
        }
        // Fails the test when the config has no entry with this route key.
        throw new AssertionError("no entry " + key);
    }

    /** Opens the quick entry's route and starts the screen it names. */
    private <T extends Activity> T route(String key, Class<T> screen) {
        // The navigator's intent is read through next, from the application's record of started
        // activities.
        AppNavigator.getInstance().startActivity(entry(key));
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    @Test
    public void theRankingAndScheduleEntriesOpenTheirScreens() {
        RankingAc ranking = route("ranking", RankingAc.class);
        // The screen's title is the entry's name from the config.
        assertEquals(entry("ranking").getName(), ranking.getSupportActionBar().getTitle());
        RecyclerView ranks = ranking.findViewById(R.id.rv_tags);
        // The ranks load by request, as on the rank tab.
        await(() -> ranks.getAdapter().getItemCount() == 3);
        assertEquals("长街烟火", rows(ranking.findViewById(R.id.recyclerView), R.id.tv_name).get(0));

        ScheduleAc schedule = route("schedule", ScheduleAc.class);
        assertEquals(entry("schedule").getName(), schedule.getSupportActionBar().getTitle());
        // The schedule shows the same days as the week tab, in the same order.
        assertEquals(List.of("周一", "周三", "周六", "周日"), rows(schedule.findViewById(R.id.rv_tags), R.id.tv_quick_name));
    }
}
