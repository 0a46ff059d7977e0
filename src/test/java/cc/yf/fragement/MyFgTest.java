/*
 * Drives the my tab inside an empty host screen: the profile before and after login, menu routes,
 * the unread-notice dot, and the history strip. It also covers the VIP check-in and daily sign-in
 * that pay out after a reward ad, and the ad slots. myTab builds a fresh tab in a new host, and
 * the click helper taps a view, runs the main looper and returns the screen the host started.
 * After login, the tests read state from the tab's fields, the backend data and stored
 * preferences, and they play the reward ad through by advancing the looper clock.
 */
package cc.yf.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.checkin.VipCheckinDialog;
import cc.yf.ui.AccountTestBase;
import cc.yf.ui.FeedbackAc;
import cc.yf.ui.LoginAc;
import cc.yf.ui.NoticeListAc;
import cc.yf.ui.PointsAc;
import cc.yf.ui.SettingAc;
import cc.yf.ui.UserPointsAc;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.util.DateUtils;
import cc.yf.util.SpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonParser;
import com.zenriria.util.SdkInitChecker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.AdPlaceholder;

/** The my tab, hosted in a plain screen, against the backend and ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MyFgTest extends AccountTestBase {

    /**
     * Empty screen used only to hold the tab and record the screens it starts.
     */
    public static class Host extends AppCompatActivity {
    }

    /**
     * Runs once before the class's tests so the reward and slot ads have a server to load from.
     */
    @BeforeClass
    public static void startAdServer() throws Exception {
        startAds();
    }

    private Host host;

    /**
     * Each call replaces the host field, so click reads intents from the latest host only.
     */
    private MyFg myTab() {
        host = start(Host.class, null);
        MyFg tab = new MyFg();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /**
     * Returns null when the tap started nothing, in which case name would throw.
     */
    private Intent click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    private static String name(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void theProfileShowsAfterLoginAndTheVipTime() {
        MyFg tab = myTab();
        // Logged out: the placeholder name shows and the right-hand user info is hidden.
        assertEquals("登录/注册", tab.tv_user_name.getText().toString());
        assertEquals(View.GONE, tab.ll_user_info_right.getVisibility());
        Intent login = click(tab.ll_user_info);
        assertEquals(LoginAc.class.getName(), name(login));

        // The recorded login intent is started so the login screen gets its extras.
        LoginAc loginAc = start(LoginAc.class, login);
        type(loginAc, R.id.et_phone, "member01");
        type(loginAc, R.id.et_password, "123456");
        loginAc.findViewById(R.id.btn_login).performClick();
        // The tab, hosted in another screen, updates itself once login finishes, so its name is
        // polled.
        await(() -> "积分会员".equals(tab.tv_user_name.getText().toString()));
        assertEquals("150", tab.tv_user_integral_count.getText().toString());
        assertEquals("1", tab.tv_user_invite_count.getText().toString());
        assertEquals("M7E8M9", tab.tvUserInviteCode.getText().toString());
        // Only the prefix is checked, not the text in the brackets.
        assertTrue(tab.tv_user_vip_level.getText().toString().startsWith("非会员或已过期("));
        assertEquals(View.GONE, tab.iv_user_vip.getVisibility());
        assertEquals(View.VISIBLE, tab.cardCheckinVip.getVisibility());

        // a VIP: badge and end time, no check-in card
        login("vip", "654321");
        // A fresh tab after the account switch, so the checks read what it builds for the VIP.
        MyFg vipTab = myTab();
        // The expected text runs the user's millisecond end time through the same formatter.
        assertEquals("到期时间：" + DateUtils.formatDateTime("4102444800000"), vipTab.tv_user_vip_level.getText().toString());
        assertEquals(View.VISIBLE, vipTab.iv_user_vip.getVisibility());
        assertEquals(View.GONE, vipTab.cardCheckinVip.getVisibility());
    }

    @Test
    public void theMenuOpensItsScreens() {
        MyFg tab = myTab();
        // Logged out, the points entry sends the user to login; after login the same entry opens
        // the points screen.
        assertEquals(LoginAc.class.getName(), name(click(tab.llPointsContainer)));
        assertEquals(SettingAc.class.getName(), name(click(host.findViewById(R.id.iv_user_setting))));
        Intent feedback = click(host.findViewById(R.id.ll_fk));
        assertEquals(FeedbackAc.class.getName(), name(feedback));
        // Feedback opens with type 1.
        assertEquals(1, feedback.getSerializableExtra("type"));

        login("member01", "123456");
        assertEquals(UserPointsAc.class.getName(), name(click(tab.llPointsContainer)));
        assertEquals(PointsAc.class.getName(), name(click(host.findViewById(R.id.tv_user_sign))));
        assertEquals(NoticeListAc.class.getName(), name(click(host.findViewById(R.id.ll_notice))));
    }

    @Test
    public void theUnreadNoticesShowOnTheTabUntilRead() {
        login("member01", "123456");
        MyFg tab = myTab();
        // The dot appears once the unread notices are loaded.
        await(() -> tab.redViewNotice.getVisibility() == View.VISIBLE);

        NoticeListAc notices = start(NoticeListAc.class, null);
        androidx.recyclerview.widget.RecyclerView menu = notices.findViewById(R.id.rv_notice_menu);
        await(() -> menu.getAdapter().getItemCount() == 3);
        // Measured and laid out by hand so the list has a child view at position 1 to tap.
        menu.measure(0, 0);
        menu.layout(0, 0, 480, 800);
        menu.getLayoutManager().findViewByPosition(1).performClick();
        // Tapping the second menu entry must mark the type 1 notice read on the server.
        await(() -> server.find("user_notices", "type", 1).get("read").getAsBoolean());

        MyFg again = myTab();
        // A second of looper time lets the new tab's notice check run before its dot is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> again.redViewNotice.getVisibility() == View.GONE);
    }

    @Test
    public void aPlayedVideoJoinsTheHistoryStripAtOnce() {
        MyFg tab = myTab();
        assertEquals(View.VISIBLE, tab.tvMyHistory.getVisibility());

        // Only records the intent; starting it below is what makes the played vod appear in the
        // tab's strip.
        PlayerActivityJava.start(host, 3, "长街烟火", false);
        start(PlayerActivityJava.class, shadowOf(host).getNextStartedActivity());
        await(() -> tab.recyclerViewHs.getAdapter().getItemCount() == 1);
        assertEquals("长街烟火", ((CmsVodInfo) ((BaseQuickAdapter<?, ?>) tab.recyclerViewHs.getAdapter()).getItem(0)).getVodName());
        // The view shown for an empty history hides once the strip has an item.
        assertEquals(View.GONE, tab.tvMyHistory.getVisibility());
    }

    /**
     * Waits for a showing dialog other than previous; pass null for the first one.
     */
    private Dialog awaitDialog(Dialog previous) {
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the reward ad to show and plays it to its end. */
    private static void watchTheAd() {
        // The ad is the dialog whose first text is "Ad".
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "Ad".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView())));
        // Advancing the clock by the ad's play time lets it finish, so its reward step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdPlaceholder.PLAY_MS));
    }

    /** The text of the first TextView under view, or null. */
    private static String text(View view) {
        // Depth-first: a TextView's text is returned even when empty; null comes back only when
        // there is no TextView.
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String text = text(((android.view.ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void theVipCheckInPaysOnceADayAfterTheWholeAd() {
        await(SdkInitChecker::isInitialized);
        login("member01", "123456");
        MyFg tab = myTab();
        // Not yet checked in today, so the button offers to claim.
        assertEquals("立即领取", tab.btnCheckinVip.getText().toString());

        tab.btnCheckinVip.performClick();
        Dialog checkIn = awaitDialog(null);
        checkIn.findViewById(R.id.btn_checkin).performClick();
        watchTheAd();
        // The local check-in flag is set only after the whole ad has played.
        await(VipCheckinDialog::isCheckedInToday);
        assertEquals("已领取", tab.btnCheckinVip.getText().toString());
        long end = server.find("users", "user_name", "member01").get("user_end_time").getAsLong();
        // The new end lies 2 hours past now, counted in seconds, within 5.
        assertEquals(2 * 3600, end - System.currentTimeMillis() / 1000, 5);

        // once a day: the dialog refuses; and the server, were the date on the device cleared
        tab.btnCheckinVip.performClick();
        Dialog again = awaitDialog(checkIn);
        // On the same day, the dialog's button is disabled.
        assertFalse(again.findViewById(R.id.btn_checkin).isEnabled());
        again.dismiss();
        // Clearing the stored date lets the dialog allow a second claim, so the refusal must come
        // from the server.
        SpUtils.putString("checkin_vip_date", "");
        tab.btnCheckinVip.performClick();
        Dialog third = awaitDialog(again);
        third.findViewById(R.id.btn_checkin).performClick();
        watchTheAd();
        // The server's refusal shows as this toast.
        awaitToast("今日已领取，明天再来吧");
        assertTrue(VipCheckinDialog.isCheckedInToday());
        // The end time is unchanged, so no second 2 hours were given.
        assertEquals(end, server.find("users", "user_name", "member01").get("user_end_time").getAsLong());
    }

    @Test
    public void theDailySignInGivesPointsAfterTheWholeAd() {
        await(SdkInitChecker::isInitialized);
        login("member01", "123456");
        MyFg tab = myTab();
        host.findViewById(R.id.ll_qd).performClick();
        // Opens the sign-in entry and taps the 签到 text in the window.
        clickText(host.getWindow().getDecorView(), "签到");
        watchTheAd();
        // Points go from 150 to 160, and only after the ad has played through.
        await(() -> "160".equals(tab.tv_user_integral_count.getText().toString()));
    }

    @Test
    public void theAdSlotsFollowTheirSwitches() {
        await(SdkInitChecker::isInitialized);
        MyFg off = myTab();
        // The config has no ad switches, so both slots are hidden.
        assertEquals(View.GONE, off.av_native_ad.getVisibility());
        assertEquals(View.GONE, off.av_native_ad_information.getVisibility());

        server.data().getAsJsonObject("app_config").add("system_new_ad_config", JsonParser.parseString(
                "[{\"splash_banner_cd_config\":{\"my_banner_status\":1},\"information_config\":{\"my_information_status\":1}}]"));
        // Re-reads the config with both my-tab switches on before a new tab is built.
        loadConfig();
        MyFg on = myTab();
        // Both slots must fill with an ad view.
        await(() -> on.av_native_ad.getChildCount() > 0 && on.av_native_ad_information.getChildCount() > 0);
    }
}
