/*
 * Drives the puzzle slider dialog with synthetic touches and checks its verdict against the slider
 * record the test server holds. The single test shows the dialog and reads the target x of the
 * server's slider. It drags 20 units past the target and expects a failure with no listener call.
 * It then drags back to within 2 units and expects the listener to report success for that slider
 * id, and the server to mark the slider passed.
 */
package cc.yf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cc.yf.R;
import cc.yf.ui.dialog.PuzzleSliderDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The puzzle slider: the piece dragged to its place passes, elsewhere it fails. */
@RunWith(RobolectricTestRunner.class)
public class SliderCaptchaTest extends AccountTestBase {

    /**
     * Sends down, move and up with one shared timestamp, so the gesture is a single instant drag
     * of by pixels along x; a negative by drags left.
     */
    private static void drag(View slider, float by) {
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + by, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + by, 10, 0));
    }

    @Test
    public void thePieceMustBeDraggedToItsPlace() {
        Activity activity = start(Activity.class, null);
        PuzzleSliderDialog dialog = new PuzzleSliderDialog(activity);
        List<String> verified = new ArrayList<>();
        dialog.setVerifyListener((result, sliderId) -> verified.add(result + " " + sliderId));
        dialog.show();
        await(() -> "拖动滑块完成拼图".equals(((android.widget.TextView) dialog.findViewById(R.id.tv_tip)).getText().toString()));
        // Showing the dialog leaves a slider on the server; its id is taken as the first key, and
        // the success result must name that same id.
        String sliderId = server.sliders.keySet().iterator().next();
        // Index 0 of the server's record is the target x, in the 280-wide units.
        int targetX = server.sliders.get(sliderId)[0];
        View background = dialog.findViewById(R.id.iv_background);
        View slider = dialog.findViewById(R.id.iv_slider_btn);
        // the dialog's pixels for the server's units (280 wide)
        float scale = background.getWidth() > 0 ? background.getWidth() / 280f : activity.getResources().getDisplayMetrics().density;

        // With a 840 px wide background the scale is 3, so a target of 100 units becomes a 360 px
        // drag, landing 20 units right of it; the second drag of -54 px leaves it at 102 units,
        // which must pass.
        drag(slider, (targetX + 20) * scale);
        await(() -> "✗ 验证失败，请重试".equals(((android.widget.TextView) dialog.findViewById(R.id.tv_tip)).getText().toString()));
        // The failed attempt must leave the listener uncalled.
        assertTrue(verified.isEmpty());

        // grabbed again where it stands, before it springs back, and moved 18 units left
        drag(slider, -18 * scale);
        await(() -> !verified.isEmpty());
        assertEquals("success " + sliderId, verified.get(0));
        assertTrue(server.slidersPassed.contains(sliderId));
    }
}
