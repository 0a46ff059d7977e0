/*
 * Checks that the base screen, fragment and page classes run their setup hooks, and that each
 * subclass's getActivityMsgEvent override gets MessageEvents posted on the default EventBus. It
 * also checks that GoIntentSerializable carries a map of extras into the started intent. Three
 * small subclasses write every hook call and event into one static log, which each check clears
 * before the steps whose entries it asserts.
 */
package cc.yf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import cc.yf.base.BaseFragment;
import cc.yf.base.BasePage;
import cc.yf.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Screens, tabs and pager pages get the app's MessageEvents in their own overrides. */
@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {
    /**
     * Shared by all three subclasses and both tests, so it is cleared before each check; entries
     * are tagged with their source so one list shows which receiver got what.
     */
    static final List<String> log = new ArrayList<>();

    /**
     * A stock platform layout and hooks that only log, so the order in which the base class calls
     * the hooks shows in the log.
     */
    public static class Screen extends BaseActivity {
        @Override
        protected int intView() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initSubViews() {
            log.add("subViews");
        }

        @Override
        protected void initEvent() {
            log.add("event");
        }

        @Override
        protected void initData() {
            log.add("data");
        }

        @Override
        public void getActivityMsgEvent(MessageEvent event) {
            log.add("screen " + event.message);
        }
    }

    public static class Tab extends BaseFragment {
        @Override
        public int initView() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initData() {
            log.add("tab data");
        }

        @Override
        public void getActivityMsgEvent(MessageEvent event) {
            log.add("tab " + event.message);
        }
    }

    /**
     * Not a view or fragment: it is built directly from a screen and uses a bare View as its
     * content.
     */
    static class Page extends BasePage {
        Page(Screen screen) {
            super(screen);
        }

        @Override
        public View initView() {
            return new View(context);
        }

        @Override
        protected void getActivityMsgEvent(MessageEvent event) {
            log.add("page " + event.message);
        }
    }

    @Test
    public void eventsReachScreensTabsAndPages() {
        log.clear();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // commitNow attaches the tab synchronously, so its data hook has logged before the
        // assertion below.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Tab()).commitNow();
        Page page = new Page(screen);
        assertSame(screen, page.context);
        // The screen's hooks run as subviews, event, data, and only then comes the tab added
        // afterwards.
        assertEquals(List.of("subViews", "event", "data", "tab data"), log);

        log.clear();
        // One post on the process-wide default bus must reach all three receivers.
        EventBus.getDefault().post(new MessageEvent(8001, null));
        // Sorted because only which receivers got the event is checked, not the order the bus
        // delivered it in.
        assertEquals(List.of("page 8001", "screen 8001", "tab 8001"), log.stream().sorted().collect(Collectors.toList()));

        // The default bus outlives the test, so the page's registration is removed by hand before
        // the screen is destroyed.
        EventBus.getDefault().unregister(page);
        controller.destroy();
    }

    @Test
    public void serializableExtrasGoWithTheIntent() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        Map<String, Object> extras = new HashMap<>();
        extras.put("name", "abc");
        extras.put("strList", new ArrayList<>(List.of("x", "y")));
        screen.GoIntentSerializable(screen, Screen.class, extras);
        // Robolectric records the intent instead of launching anything, so the extras can be read
        // back from it.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("abc", started.getSerializableExtra("name"));
        assertEquals(List.of("x", "y"), started.getSerializableExtra("strList"));
        controller.destroy();
    }
}
