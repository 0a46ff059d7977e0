/*
 * Shows the device dialog in a plain activity and checks that browsing lists exactly one device
 * row. It also checks that tapping that row posts a MessageEvent with code 5000 on the default
 * EventBus and closes the dialog. The test object subscribes itself to the bus to collect the
 * posted codes.
 */
package cc.yf.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicesDialogTest {
    /**
     * Codes of every MessageEvent received while registered; JUnit builds a new test object per
     * test, so the list starts empty.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.message);
    }

    @Test
    public void browsingListsTheDeviceAndPickingItConnects() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        try {
            DevicesDialog devicesDialog = new DevicesDialog(activity);
            devicesDialog.showDialog();
            // Runs the work posted to the main thread so the device rows are bound before the list
            // is read.
            ShadowLooper.idleMainLooper();

            RecyclerView list = devicesDialog.dialog.findViewById(R.id.rm_devices);
            assertEquals(1, list.getAdapter().getItemCount());
            TextView row = (TextView) list.getChildAt(0);
            assertEquals("Stand-in TV uid:standin-0001", row.getText().toString());

            row.performClick();
            // Lets the event post and the dismissal run before they are checked.
            ShadowLooper.idleMainLooper();
            assertTrue(events.contains(5000));
            assertFalse(devicesDialog.dialog.isShowing());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this object
            // subscribed on the shared default bus.
            EventBus.getDefault().unregister(this);
        }
    }
}
