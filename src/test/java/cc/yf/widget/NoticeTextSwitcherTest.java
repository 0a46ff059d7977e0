/*
 * Runs a NoticeTextSwitcher on a Robolectric activity through a full cycle of two notices and
 * checks, after each timed switch, which position a click reports. The main looper is idled by
 * hand, so the scroll timer and the slide animation move on only when the test lets them.
 */
package cc.yf.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import cc.yf.bean.qiji.http.config.NotificationList;

@RunWith(RobolectricTestRunner.class)
public class NoticeTextSwitcherTest {

    @Test
    public void scrollsToTheNextNoticeAndWrapsAround() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeTextSwitcher switcher = new NoticeTextSwitcher(activity);
        activity.setContentView(switcher);
        List<NotificationList> notices = Arrays.asList(new Gson().fromJson(
                "[{\"content\":\"one\",\"text_color\":\"FF0000\"},{\"content\":\"two\"}]",
                NotificationList[].class));
        // A one-element array, because the lambda can only capture effectively final locals; -1
        // means no click has arrived yet.
        int[] clicked = {-1};
        switcher.setOnItemClickListener((item, position) -> clicked[0] = position);
        switcher.setIntervalTime(1000);
        switcher.setDatas(notices);
        switcher.startScroll();
        // a tap before the first switch reaches the notice shown
        ShadowLooper.idleMainLooper();
        tap(switcher);
        assertEquals(0, clicked[0]);

        // 1500 ms covers the 1000 ms interval plus the slide animation, so by then the second
        // notice is at rest.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        View shown = visibleItem(switcher);
        // The test reads child 1 of the item layout as the TextView holding the notice content.
        assertEquals("two", ((TextView) ((android.view.ViewGroup) shown).getChildAt(1)).getText().toString());
        shown.performClick();
        assertEquals(1, clicked[0]);

        // One more interval past the last notice brings the first one back, which shows the wrap
        // to position 0.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        visibleItem(switcher).performClick();
        assertEquals(0, clicked[0]);
    }

    /**
     * A down and an up at the view's centre make a click through the normal touch path. Idling
     * afterwards runs any click handling that was posted to the looper.
     */
    private static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The item layout that sits in place after the slide animation. */
    private static View visibleItem(NoticeTextSwitcher switcher) {
        for (int i = 0; i < switcher.getChildCount(); i++) {
            View child = switcher.getChildAt(i);
            // Items sliding in or out carry an offset, so the item at rest is the one whose X and
            // Y translations are both zero.
            if (child.getTranslationY() == 0 && child.getTranslationX() == 0) {
                return child;
            }
        }
        throw new AssertionError("no item in place");
    }
}
