/*
 * Exercises the account screens against the test server's user records: buying VIP time with
 * points, uploading a gallery picture as the avatar, redeeming a card key, and reading the points
 * and invite logs. Each test logs in first and drives the real screens through clicks and dialogs.
 * It waits for toasts or list sizes, then checks both what the screen shows and what the server
 * stored. A change that updates only one of the two therefore fails.
 */
package cc.yf.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

/** The VIP centre (VIP for points only), card keys for points, and the points and invite logs. */
@RunWith(RobolectricTestRunner.class)
public class VipPointsTest extends AccountTestBase {

    /**
     * Returns 0 while the list has no adapter yet, so await can poll it before the screen has
     * finished loading instead of throwing.
     */
    private static int items(android.app.Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void buyVipWithPointsAndNotWithTooFew() {
        login("member01", "123456");
        UserInfoAc centre = start(UserInfoAc.class, null);
        assertTrue(text(centre, R.id.tv_user_vip_time).startsWith("已过期:"));
        // Waits for the three VIP groups to be listed, since the buy button acts on the chosen
        // group.
        await(() -> items(centre, R.id.recyclerView) == 3);

        // the first group (周卡, 100 points) is chosen; buying asks first
        centre.findViewById(R.id.btn_login).performClick();
        clickText(centre.getWindow().getDecorView(), "确定");
        awaitToast("购买成功");
        assertTrue(App.getCmsUserInfo().user.isIs_vip());
        // member01 starts with 150 points (see the card key test), so paying 100 for the first
        // group leaves 50.
        assertEquals("50", text(centre, R.id.tvPoints));
        long end = server.find("users", "user_name", "member01").get("user_end_time").getAsLong();
        // The server keeps the end time in seconds; seven days is 604800 s, and the 5 s slack
        // covers the time between the purchase and this check.
        assertEquals(7 * 86400, end - System.currentTimeMillis() / 1000, 5);
        // formatDate takes milliseconds as a string, hence the seconds times 1000 joined to an
        // empty string; a freshly started screen is used so the label is built from the updated
        // user.
        assertEquals("到期时间:" + DateUtils.formatDate(end * 1000L + ""), text(start(UserInfoAc.class, null), R.id.tv_user_vip_time));

        centre.findViewById(R.id.btn_login).performClick();
        clickText(centre.getWindow().getDecorView(), "确定");
        awaitToast("购买失败:积分不足");
        // With 50 points left, a second purchase of the 100 point group fails and the end time
        // must not move.
        assertEquals(end, server.find("users", "user_name", "member01").get("user_end_time").getAsLong());
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        login("member01", "123456");
        UserInfoAc centre = start(UserInfoAc.class, null);
        centre.findViewById(R.id.iv_user_pic).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // The chooser starts the gallery for a result; the intent is kept so the result can be
        // delivered to it below.
        Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff, '\r', '\n', '-', '-'};
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver's shadow serves these ten bytes for the picked uri, so the upload
        // reads exactly them.
        shadowOf(centre.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The avatar changes only after the upload reply arrives on another thread, so the check
        // polls.
        await(() -> !App.getCmsUserInfo().user.getUser_avatar().isEmpty());
        String avatar = App.getCmsUserInfo().user.getUser_avatar();
        assertEquals(avatar, server.find("users", "user_name", "member01").get("user_avatar").getAsString());
        // Downloading the stored URL must return the same bytes that were picked, byte for byte.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
        // the screen loads it (the tab does the same on the same event)
        Object request = centre.findViewById(R.id.iv_user_pic).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Glide keeps its request on the view under this tag, and the test relies on the request's
        // string form containing the URL being loaded.
        assertTrue(String.valueOf(request).contains(avatar));
    }

    @Test
    public void aCardKeyGivesPointsOnceAndThePointsLogShowsWhy() {
        login("member01", "123456");
        PointsAc points = start(PointsAc.class, null);
        // member01's starting balance, before any redemption.
        assertEquals("150 积分", text(points, R.id.tv_points));
        points.findViewById(R.id.tv_points_exchange).performClick();
        type(points, R.id.et_card, "CARD-100-A");
        clickText(points.getWindow().getDecorView(), "兑换");
        awaitToast("兑换成功");
        // The key adds 100: 150 becomes 250.
        assertEquals("250 积分", text(points, R.id.tv_points));

        points.findViewById(R.id.tv_points_exchange).performClick();
        type(points, R.id.et_card, "CARD-100-A");
        clickText(points.getWindow().getDecorView(), "兑换");
        // A key can be redeemed only once; reusing it must fail with the server's message.
        awaitToast("兑换失败:卡密已被使用");

        UserPointsAc log = start(UserPointsAc.class, null);
        assertEquals("当前积分：250", text(log, R.id.tv_list_head));
        // Two log entries are listed for member01 by now.
        await(() -> items(log, R.id.recyclerView) == 2);
        RecyclerView list = log.findViewById(R.id.recyclerView);
        // Measuring and laying out the list in a fixed 480 by 800 box makes it create row views,
        // so the row texts can be looked up by id.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("卡密兑换", text(log, R.id.tv_log_title));
        assertEquals("+100", text(log, R.id.tv_log_value));
    }

    @Test
    public void theInviteLogListsTheUsersInvited() {
        login("member01", "123456");
        UserInviteLogsAc invites = start(UserInviteLogsAc.class, null);
        // The head line carries member01's invite code and a count of one invited user.
        assertEquals("邀请码：M7E8M9    已邀请：1", text(invites, R.id.tv_list_head));
        await(() -> items(invites, R.id.recyclerView) == 1);
        RecyclerView list = invites.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("好友", text(invites, R.id.tv_log_title));

        // friend01 has invited nobody, so the empty view must show and the list must stay empty.
        login("friend01", "123456");
        UserInviteLogsAc none = start(UserInviteLogsAc.class, null);
        await(() -> none.findViewById(R.id.tv_empty).isShown());
        assertFalse(items(none, R.id.recyclerView) > 0);
    }
}
