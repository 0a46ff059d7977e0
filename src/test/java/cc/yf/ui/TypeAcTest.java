/*
 * Checks that the navigator's "category" route leads to TypeAc and that the screen builds one tab
 * per type, each with its own video list. The test captures the intent the navigator starts and
 * launches TypeAc with it. It waits until the visible page's list shows a known title, switches to
 * the fifth tab and clicks a short-drama item. The short-video feed must then open with that
 * item's id. The page helper works out which ViewPager child is on screen, because the pager keeps
 * neighbouring pages as children too.
 */
package cc.yf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.yf.R;
import cc.yf.ui.video.ui.TikTokActivity;
import cc.yf.util.AppNavigator;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The category screen (AppNavigator's "category" route): one tab and video page per type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TypeAcTest extends AccountTestBase {

    @Test
    public void theCategoryRouteOpensOnePagePerTypeAndAShortVideoOpensTheFeed() {
        Map<String, Object> extras = new HashMap<>();
        extras.put(AppNavigator.TITLE_KEY, "分类");
        AppNavigator.getInstance().startActivity("category", extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TypeAc.class.getName(), intent.getComponent().getClassName());

        // The captured intent carries the title extra, which the toolbar must show.
        TypeAc screen = start(TypeAc.class, intent);
        assertEquals("分类", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        TabLayout tabs = screen.findViewById(R.id.tb_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("短剧", tabs.getTabAt(4).getText().toString());
        // The list fills asynchronously, so the search of the shown page is retried until the
        // title appears or await gives up.
        await(() -> {
            settle();
            return find(page(screen), "夜行列车") != null;
        });

        // Tab index 4 is the fifth and last type, the short dramas checked above.
        tabs.getTabAt(4).select();
        await(() -> {
            settle();
            return find(page(screen), "逆光而行") != null;
        });
        View item = find(page(screen), "逆光而行");
        // Climbs from the title text view to the nearest ancestor that has a click listener, which
        // is the view the list's item click is attached to.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent feed = shadowOf(screen).getNextStartedActivity();
        assertEquals(TikTokActivity.class.getName(), feed.getComponent().getClassName());
        // The feed must receive the clicked item's id as the string extra vId.
        assertEquals("7", feed.getStringExtra("vId"));
    }

    /** The video list of the page shown. */
    private static View page(TypeAc screen) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager places page n at a left of n times its width, so with currentItem 4 and a
            // 400 px wide pager the shown page is the child whose left is 1600; kept neighbouring
            // pages have other lefts.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                RecyclerView list = child.findViewById(R.id.rv);
                assertNotNull(list);
                return list;
            }
        }
        // Reached when no child sits at the current page's offset, for example before the pager
        // has been laid out.
        throw new AssertionError("no page shown");
    }
}
