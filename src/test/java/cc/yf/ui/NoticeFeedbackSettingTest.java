/*
 * Covers three areas against the backend server, logging in first where needed: the notice screen
 * with its category menu and unread dots, the feedback form, and the settings screen with its
 * image switch, nickname dialog and logout. The row helper forces a measure and a fixed 480 by
 * 1600 layout, so the layout manager has views for the positions the tests read or click. Checks
 * look at on-screen text, dot visibility, App's current user and what the server stored.
 */
package cc.yf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.util.DrawableUtils;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notices and their unread dots, feedback, and the settings (image switch, nickname, logout). */
@RunWith(RobolectricTestRunner.class)
public class NoticeFeedbackSettingTest extends AccountTestBase {

    private static View row(RecyclerView list, int position) {
        // Measures with unspecified specs, then lays out to fixed bounds. findViewByPosition
        // returns null for a position outside that area, and the callers would then throw.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void noticesListAndRepliesAreReadOnce() {
        login("member01", "123456");
        NoticeListAc notices = start(NoticeListAc.class, null);
        RecyclerView menu = notices.findViewById(R.id.rv_notice_menu);
        RecyclerView list = notices.findViewById(R.id.rv_notice);
        // the announcements, the top one first; an unread reply to feedback
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("签到领会员", ((android.widget.TextView) row(list, 0).findViewById(R.id.tv_notice_title)).getText().toString());
        // Menu row 1 shows a red dot because a reply to feedback is unread; row 2 has no dot.
        await(() -> row(menu, 1).findViewById(R.id.v_notice_list_icon_red).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(menu, 2).findViewById(R.id.v_notice_list_icon_red).getVisibility());

        // Opening the replies shows the reply text and marks it read, so the dot on row 1
        // disappears.
        row(menu, 1).performClick();
        await(() -> "反馈回复".equals(text(notices, R.id.tv_notice_list_name)));
        assertEquals("已修复，请重试", ((android.widget.TextView) row(list, 0).findViewById(R.id.tv_help_notice_title)).getText().toString());
        await(() -> row(menu, 1).findViewById(R.id.v_notice_list_icon_red).getVisibility() == View.GONE);
    }

    @Test
    public void feedbackAndResourceRequestsReachTheServer() {
        // Type 2 is sent to the server as the feedback's type field, as checked below.
        Intent find = new Intent(RuntimeEnvironment.getApplication(), FeedbackAc.class).putExtra("type", 2);
        FeedbackAc feedback = start(FeedbackAc.class, find);
        // An empty form is refused with the submit-failed prefix and the enter-content message.
        feedback.findViewById(R.id.btn_submit).performClick();
        awaitToast("提交失败:请输入内容");

        type(feedback, R.id.et_feedback_title, "夜行列车");
        type(feedback, R.id.et_feedback_content, "想看粤语版");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The screen finishes on success. The first stored feedback must then carry the type,
        // title and content exactly as typed.
        await(feedback::isFinishing);
        JsonObject sent = server.list("feedback").get(0).getAsJsonObject();
        assertEquals(2, sent.get("type").getAsInt());
        assertEquals("夜行列车", sent.get("title").getAsString());
        assertEquals("想看粤语版", sent.get("content").getAsString());
    }

    @Test
    public void theImageSwitchNicknameAndLogout() {
        login("member01", "123456");
        SettingAc setting = start(SettingAc.class, null);
        SwitchCompat images = setting.findViewById(R.id.sw_image_load);
        assertTrue(images.isChecked());
        // The switch starts on, and one tap turns image loading off in the setting DrawableUtils
        // reads.
        images.performClick();
        assertFalse(DrawableUtils.isImageLoadEnabled(setting));

        setting.findViewById(R.id.tv_setting_nickname).performClick();
        // The nickname input and its send button sit in the window's decor view, so the send text
        // is looked up from there.
        View root = setting.getWindow().getDecorView();
        type(setting, R.id.et_comment, "新名字");
        clickText(root, "发送");
        awaitToast("昵称已修改");
        assertEquals("新名字", App.getCmsUserInfo().user.getUser_nick_name());
        assertEquals("新名字", server.find("users", "user_name", "member01").get("user_nick_name").getAsString());

        setting.findViewById(R.id.tv_setting_nickname).performClick();
        // This name is longer than 20 characters, so the change fails with the 1-to-20 message.
        type(setting, R.id.et_comment, "一个超过二十个字的昵称一个超过二十个字的昵称");
        clickText(root, "发送");
        awaitToast("修改失败:昵称为1到20个字");

        // Logout clears App's user at once, with no waiting, and finishes the screen.
        setting.findViewById(R.id.btn_logout).performClick();
        assertNull(App.getCmsUserInfo());
        assertTrue(setting.isFinishing());
    }
}
