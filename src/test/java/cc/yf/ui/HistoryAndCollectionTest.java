/*
 * Exercises two screens. The play-history screen gets its rows from records written straight into
 * the local DAO. The collection screen gets its rows from collects posted to the backend server
 * through the app's own HTTP call. The private helpers seed a history record, tap a button on the
 * newest dialog, and read the name column of a list after laying it out. Each test then drives
 * taps, long presses and the edit bar, and checks the list, the DAO or the server's stored
 * collects.
 */
package cc.yf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.cms.CmsCollectList;
import cc.yf.bean.cms.CmsUserPointsLog;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.dao.DaoHolder;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.video.ui.PlayerActivityJava;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The play history (kept on the device) and the collection (kept by the backend stand-in). */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndCollectionTest extends BrowseTestBase {

    /** The record the player keeps of a video played. */
    private static void played(long vodId, int typeId, String name, long time) {
        // The episode remark and the time fill what a history row shows. The time also sets the
        // order, which the first test expects to be newest first.
        CmsVodInfo info = new CmsVodInfo();
        info.setVodId(vodId);
        info.setTypeId(typeId);
        info.setVodName(name);
        info.setRemark("第1集");
        info.setDataTime(time);
        DaoHolder.cmsVodInfoDao.insert(info);
    }

    private static void answer(String button) {
        // Takes whichever dialog was shown last, so it has to be called straight after the action
        // that opens the confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), button);
    }

    private static List<String> rows(RecyclerView list, int nameId) {
        // Laying the list out first creates the view holders. findViewHolderForAdapterPosition
        // returns null for a position that was not laid out, so the cast and lookup below would
        // fail for such a row.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((android.widget.TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    @Test
    public void historyShowsWhatWasPlayedDeletesOneAndClearsAll() {
        // Times 1000, 2000 and 3000 give the expected order: 山海之间 (3000) first, then 星河少年, then
        // 长街烟火.
        played(3, 2, "长街烟火", 1000);
        played(6, 4, "星河少年", 2000);
        played(1, 1, "山海之间", 3000);
        HistoryAc activity = start(HistoryAc.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(List.of("山海之间", "星河少年", "长街烟火"), rows(list, R.id.tv_name));

        // Position 1 is 星河少年, vod id 6, so the player is started with VID "6" as a string extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivityJava.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("VID"));

        // a long press offers to delete that one
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        // Confirming removes that one entry, and the check reads it back through HistoryDao by vod
        // id 6. The list is then read again with two rows left.
        answer("是");
        assertNull(DaoHolder.HistoryDao.findById(6L));
        assertEquals(List.of("山海之间", "长街烟火"), rows(list, R.id.tv_name));

        // edit, select all, delete
        activity.findViewById(R.id.ll_del).performClick();
        activity.findViewById(R.id.tv_select_all).performClick();
        assertEquals("删除(2)", text(activity, R.id.cv_view_del));
        activity.findViewById(R.id.cv_view_del).performClick();
        answer("是");
        // An empty first page from storage shows the clear reached the DAO and not only the
        // adapter. The empty view must then be visible.
        assertTrue(DaoHolder.HistoryDao.queryPage(1, 10).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void collectionsListAndDeleteTheSelected() {
        login("member01", "123456");
        // Each collect is awaited before the next is sent, so the server stores them in the order
        // 3, 6, 1. The screen later lists them as 1, 6, 3.
        for (int vodId : new int[]{3, 6, 1}) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("vod_id", vodId);
            AtomicReference<QJHttpResult<CmsUserPointsLog>> result = new AtomicReference<>();
            // Only the success callback stores anything. If the collect fails, result stays null
            // and the await below keeps waiting.
            QJHttpMethod.collect(map, result::set, () -> { }, (code, msg) -> { });
            await(() -> result.get() != null);
        }
        MyCollectionAc2 activity = start(MyCollectionAc2.class, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The collection loads from the server asynchronously, so the rows are read only once all
        // three are in the adapter.
        await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of("山海之间", "星河少年", "长街烟火"), rows(list, R.id.tv_name));

        // edit: tapping rows selects them
        activity.findViewById(R.id.ll_edit).performClick();
        // Positions 0 and 2 are 山海之间 and 长街烟火. The list is laid out again before each tap so the
        // holder exists.
        for (int position : new int[]{0, 2}) {
            layout(list);
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        assertEquals("删除(2)", text(activity, R.id.cv_view_del));
        activity.findViewById(R.id.cv_view_del).performClick();
        answer("是");
        assertEquals(List.of("星河少年"), rows(list, R.id.tv_name));
        // The server-side delete finishes asynchronously. When one collect is left, it must be vod
        // 6, the row that was not selected.
        await(() -> server.list("collects").size() == 1);
        JsonElement left = server.list("collects").get(0);
        assertEquals(6, left.getAsJsonObject().get("vod_id").getAsInt());
    }

    @Test
    public void theCollectionAsksForALogin() {
        // With no user logged in, the screen shows the not-logged-in toast and its list stays
        // empty.
        MyCollectionAc2 activity = start(MyCollectionAc2.class, null);
        await(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
