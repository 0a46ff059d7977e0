/*
 * Drives the app under Robolectric from the manifest's launcher intent, through the splash screen,
 * into MainActivity. It checks what the main screen does with the app_config object of
 * server.data(): which tabs and home fragment show, the notice and update dialogs, the in-app APK
 * download, the drawer's items, the interstitial, the back key and the continue-watching card.
 * Each test edits config() first and then calls launch, so the edit is in place when the app reads
 * it. launch records sawSplashAd and, for created-only screens, createdOnly, which destroyCreated
 * tears down after each test.
 */
package cc.yf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import cc.yf.app.App;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.dao.DaoHolder;
import cc.yf.fragement.CompetitionFgNew;
import cc.yf.fragement.DiscoverFg;
import cc.yf.fragement.HomeFg;
import cc.yf.fragement.HomeFgV4;
import cc.yf.fragement.MyFg;
import cc.yf.fragement.TopicFg;
import cc.yf.fragement.WeekFg;
import cc.yf.net.ServerSettings;
import cc.yf.ui.AccountTestBase;
import cc.yf.ui.FullScreenActivity;
import cc.yf.ui.HuYaTypeInfoAc;
import cc.yf.ui.HuyaTypeAc;
import cc.yf.ui.LoginAc;
import cc.yf.ui.UserInfoAc;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The app from its launcher to the main screen, against the backend and ad-server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AccountTestBase {
    /**
     * Only ever ORed to true inside launch, so one sighting of the splash ad during the wait keeps
     * it true for the rest of the test.
     */
    private boolean sawSplashAd;
    /**
     * Screens launched with visible false get only onCreate; they are kept here so destroyCreated
     * can destroy them after the test.
     */
    private final List<ActivityController<MainActivity>> createdOnly = new ArrayList<>();

    /**
     * startAds is inherited from AccountTestBase and runs once, before any test of this class
     * launches the app.
     */
    @BeforeClass
    public static void startAdServer() throws Exception {
        startAds();
    }

    @After
    public void destroyCreated() {
        // A controller that was only created never reaches onDestroy by itself, so each one is
        // destroyed here.
        for (ActivityController<MainActivity> controller : createdOnly) {
            controller.destroy();
        }
    }

    /** FileProvider keeps the storage folder of the first test to share a file; each test has its own. */
    @After
    public void forgetFileRoots() throws Exception {
        // sCache is a private static field, so it is read by reflection, and get(null) reads it
        // without an instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Tests add properties to this object before launch, and later launches in the same test show
     * the edited values.
     */
    private JsonObject config() {
        return server.data().getAsJsonObject("app_config");
    }

    private MainActivity launch() {
        return launch(true);
    }

    /**
     * Starts the app through the manifest's launcher intent; the splash ad hands over to the main
     * screen. Not visible: the main screen is only created, so its clock moves only as the test
     * idles (showing it runs the tabs' animations to their end).
     */
    private MainActivity launch(boolean visible) {
        // The launcher activity is taken from the manifest's launch intent rather than named here,
        // so the test follows whatever the manifest declares.
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash;
        try {
            splash = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        } catch (ClassNotFoundException e) {
            // A launcher class that cannot be loaded becomes a test failure instead of a checked
            // exception.
            throw new AssertionError(e);
        }
        FrameLayout container = splash.findViewById(R.id.fl_splash);
        // Each pass moves the looper clock 100 ms, so the splash ad has time to show and network
        // answers can arrive. The lambda returns true once the splash has queued an activity
        // start.
        await(() -> {
            idle(100);
            // This is checked on every pass because the ad view may appear and be gone again
            // between passes.
            sawSplashAd |= container.getChildCount() > 0;
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // get rather than peek consumes the queued intent, so it is not seen again by a later
        // check.
        Intent main = shadowOf(splash).getNextStartedActivity();
        // The splash must finish itself when it hands over to the main screen.
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Only onCreate runs here, so any timed work the screen posts stays queued until the test
        // idles the looper. A test can then check a view just before and just after a delay.
        if (!visible) {
            ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class, main).create();
            createdOnly.add(created);
            return created.get();
        }
        MainActivity activity = start(MainActivity.class, main);
        // A zero-length idle runs the tasks already due, such as posted fragment transactions,
        // without moving the clock.
        idle(0);
        return activity;
    }

    /**
     * Moves the paused main looper's clock by ms and runs every task due up to then; with ms 0
     * only the tasks already due run.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the looper frame by frame for ms, drawing the screen, which moves the drawer. */
    private static void frames(Activity activity, long ms) {
        // Each step is 16 ms, so for ms 1000 the loop runs 63 times (t = 0, 16, up to 992) and
        // draws 63 frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Clicks the view, runs what the click posted, then consumes and returns the next activity the
     * click started, or null if it started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fragments are found by their class's full name used as the tag, so null here means that tab
     * was never added.
     */
    private static Fragment tab(MainActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theLauncherShowsTheSplashAdThenTheTabsTheConfigEnables() {
        // With the box config cleared, a non-null value after launch can only come from this
        // launch's fetch.
        App.setBoxBean(null);
        MainActivity main = launch();
        assertTrue(sawSplashAd);
        assertEquals("searchList", App.getBoxBean().getSearch_name());
        assertTrue(tab(main, HomeFgV4.class).isVisible());
        assertEquals("首页", text(main, R.id.rb_home));
        assertEquals("排行", text(main, R.id.rb_dashboard));
        assertEquals("追剧", text(main, R.id.rb_week));
        assertEquals("专题", text(main, R.id.rb_topic));
        assertEquals("我的", text(main, R.id.rb_my));
        // With app_tab_find left at its default, the discover tab is hidden and the topic tab
        // shows.
        assertEquals(View.GONE, main.findViewById(R.id.rb_discover).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_topic).getVisibility());
    }

    @Test
    public void withTheNewUiOffTheHomeTabIsTheOldOne() {
        // The flag is a string; "0" makes HomeFg the home tab, and HomeFgV4 is never added.
        config().getAsJsonObject("config").addProperty("new_ui_enabled", "0");
        MainActivity main = launch();
        assertTrue(tab(main, HomeFg.class).isVisible());
        assertNull(tab(main, HomeFgV4.class));
    }

    @Test
    public void eachTabOpensItsFragmentAndASecondTapKeepsIt() {
        // Discover is hidden by default, so it is switched on here to be clickable.
        config().getAsJsonObject("app_page_setting").addProperty("app_tab_find", "1");
        MainActivity main = launch();
        // ids and tabs are parallel arrays: clicking ids[i] must show tabs[i] and no other tab.
        // The list ends on home to check that going back to the first tab works.
        int[] ids = {R.id.rb_dashboard, R.id.rb_week, R.id.rb_discover, R.id.rb_topic, R.id.rb_my, R.id.rb_home};
        Class<?>[] tabs = {CompetitionFgNew.class, WeekFg.class, DiscoverFg.class, TopicFg.class, MyFg.class, HomeFgV4.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            for (Class<?> other : tabs) {
                Fragment fragment = tab(main, other);
                // A tab that was never created counts as not visible, so after each click exactly
                // the clicked tab is visible.
                assertEquals(other == tabs[i], fragment != null && fragment.isVisible());
            }
        }
        // A second tap on the tab already shown, and a direct showFragment call that returns true,
        // must keep this same MyFg instance visible instead of adding a new one.
        Fragment my = tab(main, MyFg.class);
        click(main, R.id.rb_my);
        assertTrue(main.showFragment(MyFg.class));
        idle(0);
        assertSame(my, tab(main, MyFg.class));
        assertTrue(my.isVisible());
    }

    @Test
    public void anUnforcedNoticeShowsUntilTickedAForcedOneEveryTime() {
        JsonObject notice = config().getAsJsonObject("notice");
        // status 1 switches the notice on; content and is_force keep their served values until
        // changed below.
        notice.addProperty("status", 1);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("公告", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("欢迎使用", text(dialog.getWindow().getDecorView(), R.id.tv_update_msg));
        // Ticking the checkbox before confirming dismisses the notice and keeps that same text
        // from showing on the next launch.
        dialog.findViewById(R.id.ll_select_checkbox).performClick();
        dialog.findViewById(R.id.tv_update).performClick();
        assertFalse(dialog.isShowing());

        launch();
        // The shown-dialog count covers every launch in this test, so 1 means the second launch
        // showed nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // a new text, even of the same length, shows again
        notice.addProperty("content", "欢迎光临");
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // is_force 1 hides the checkbox, so a forced notice cannot be ticked away and shows again.
        notice.addProperty("is_force", 1);
        launch();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        assertEquals(View.GONE, forced.findViewById(R.id.ll_select_checkbox).getVisibility());
    }

    @Test
    public void anotherVersionShowsTheUpdateDialogWithTheBrowserButtonOnlyForABrowserUrl() {
        // Both URLs are empty, so neither an in-app download nor a browser link is offered.
        // version_name 1.0.0 shows no dialog, while 1.1.0 does.
        JsonObject update = new JsonObject();
        update.addProperty("version_name", "1.0.0");
        update.addProperty("description", "修复若干问题");
        update.addProperty("download_url", "");
        update.addProperty("browser_download_url", "");
        config().add("update", update);
        launch();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        update.addProperty("version_name", "1.1.0");
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("v1.1.0", text(dialog.getWindow().getDecorView(), R.id.tv_version));
        assertEquals("修复若干问题", text(dialog.getWindow().getDecorView(), R.id.tv_update_msg));
        // An unforced update shows tv_update_iss; an empty browser_download_url hides the browser
        // button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_update_iss).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_browser_download).getVisibility());

        // Forcing hides tv_update_iss. A non-empty browser URL shows the browser button, whose
        // click starts ACTION_VIEW on exactly that URL.
        update.addProperty("is_force", true);
        update.addProperty("browser_download_url", "https://example.com/yf.apk");
        MainActivity main = launch();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.tv_update_iss).getVisibility());
        forced.findViewById(R.id.tv_browser_download).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/yf.apk", browser.getDataString());
    }

    /** A newer version whose APK the dialog downloads in the app. */
    private void offerApkUpdate() {
        JsonObject update = new JsonObject();
        update.addProperty("version_name", "1.1.0");
        update.addProperty("description", "修复若干问题");
        // The download URL is built from the backend base URL, so the APK comes from the local
        // backend's files path.
        update.addProperty("download_url", System.getProperty(ServerSettings.BASE_URL) + "/files/app-release.apk");
        config().add("update", update);
    }

    @Test
    public void theUpdateDownloadsInTheAppThenOffersTheInstall() {
        // Notification permission is granted first, because the test reads the title of the first
        // posted notification.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        offerApkUpdate();
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_update).performClick();
        // The confirm button's text switches to the install label when the download finishes;
        // await polls for that change.
        await(() -> "去安装".equals(text(dialog.getWindow().getDecorView(), R.id.tv_update)));
        assertEquals("下载完成，点击安装", text(dialog.getWindow().getDecorView(), R.id.tv_download_status));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("YF 下载完成", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));

        // The install screen opens only after more looper time. Its intent is read from the
        // application's started activities, not from the main screen's.
        idle(800);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("app-release.apk"));
    }

    @Test
    public void anUpdateThatCannotBeSavedIsOfferedForDownloadAgain() throws Exception {
        offerApkUpdate();
        // a file stands where the download folder would be made
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files");
        // Only the parent folders are made. createNewFile then puts a plain file where the files
        // folder belongs, so saving the APK fails and the button offers a new download.
        assertTrue(dir.getParentFile().mkdirs());
        assertTrue(dir.createNewFile());
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_update).performClick();
        await(() -> "重新下载".equals(text(dialog.getWindow().getDecorView(), R.id.tv_update)));
        assertEquals("下载失败，请重试或使用浏览器下载", text(dialog.getWindow().getDecorView(), R.id.tv_download_status));
    }

    @Test
    public void anApkAlreadyDownloadedIsOfferedForInstallWithoutDownloading() throws Exception {
        offerApkUpdate();
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files");
        assertTrue(dir.mkdirs());
        // A one-byte file with the expected name is enough for the dialog to offer the install at
        // once without downloading.
        Files.write(new File(dir, "app-release.apk").toPath(), new byte[] {1});
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("去安装", text(dialog.getWindow().getDecorView(), R.id.tv_update));
        assertEquals("安装包已下载完成", text(dialog.getWindow().getDecorView(), R.id.tv_download_status));
        dialog.findViewById(R.id.tv_update).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("app-release.apk"));
    }

    @Test
    public void event1000OpensTheDrawerWhoseItemsOpenTheirScreens() {
        MainActivity main = launch();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // Event code 1000 with a null payload is what opens the drawer.
        EventBus.getDefault().post(new MessageEvent(1000, null));
        // The drawer slides only as frames are drawn; 1000 ms of frames lets it settle fully open.
        frames(main, 1000);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Each drawer item is checked through the activity its click starts and that intent's
        // extras.
        Intent yqk = click(main, R.id.ll_yqk);
        assertEquals(HuYaTypeInfoAc.class.getName(), yqk.getComponent().getClassName());
        assertEquals("2135", yqk.getStringExtra("id"));
        assertEquals("一起看", yqk.getStringExtra("title"));
        Intent lol = click(main, R.id.ll_lol);
        assertEquals("1", lol.getStringExtra("id"));
        assertEquals("英雄联盟", lol.getStringExtra("title"));
        assertEquals(HuyaTypeAc.class.getName(), click(main, R.id.ll_gd).getComponent().getClassName());
        // The share item starts a chooser, so the shared text is read from the intent wrapped in
        // EXTRA_INTENT.
        Intent share = click(main, R.id.ll_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("一起来看", share.getStringExtra(Intent.EXTRA_TEXT));
        // Logged out, the VIP item opens the login screen with a toast; after login the same item
        // opens the user info screen.
        assertEquals(LoginAc.class.getName(), click(main, R.id.ll_vip).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login("member01", "123456");
        assertEquals(UserInfoAc.class.getName(), click(main, R.id.ll_vip).getComponent().getClassName());

        // the live TV list, fetched from the address its setting names
        String live = "yf.url.http://203.0.113.1:9639";
        // The property named yf.url. plus the live list's address first points at a local port
        // with nothing listening, so the fetch fails with a toast; the second attempt uses the
        // backend base URL.
        System.setProperty(live, "http://127.0.0.1:9");
        click(main, R.id.ll_tv);
        awaitToast("加载失败");
        // The toast is reset so the later assertNull shows that the second fetch raised no toast.
        ShadowToast.reset();
        System.setProperty(live, System.getProperty(ServerSettings.BASE_URL));
        click(main, R.id.ll_tv);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Cleared so the redirect does not carry over to later tests.
        System.clearProperty(live);
        // the channels by group; the picked one plays
        ListView channels = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list has 4 rows, each shown as group · channel. Clicking position 2 with id 2 plays
        // that row's channel.
        assertEquals(4, channels.getCount());
        assertEquals("卫视 · 东方卫视", channels.getItemAtPosition(2));
        channels.performItemClick(null, 2, 2);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), play.getComponent().getClassName());
        // The channel's stream path is resolved against the backend base URL through its media
        // endpoint.
        assertEquals(System.getProperty(ServerSettings.BASE_URL) + "/media?f=live/dongfang.m3u8", play.getStringExtra("filePath"));
        assertEquals("东方卫视", play.getStringExtra("title"));

        // Back while the drawer is open closes the drawer; the drawn frames let the close
        // animation finish.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(main, 1000);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void theInterstitialShowsOnStartWhenSwitchedOn() {
        // The interstitial switch sits inside the first element of the system_new_ad_config array.
        config().add("system_new_ad_config", JsonParser.parseString("[{\"interstitial_config\":{\"home_interstitial_status\":1}}]"));
        launch();
        // The test holds once any dialog is showing; nothing else about it is checked.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backOnTheDiscoverTabGoesBackInItsPagesFirst() {
        JsonObject pages = config().getAsJsonObject("app_page_setting");
        pages.addProperty("app_tab_find", "1");
        // The discover tab loads this URL into its WebView when it is first shown.
        pages.addProperty("app_tab_find_url", "https://find.example/");
        MainActivity main = launch();
        click(main, R.id.rb_discover);
        WebView web = main.findViewById(R.id.web_view);
        assertEquals("https://find.example/", shadowOf(web).getLastLoadedUrl());
        // a link followed inside the page
        shadowOf(web).pushEntryToHistory("https://find.example/");
        shadowOf(web).pushEntryToHistory("https://find.example/2");
        // onKeyDown returns true for the consumed key. Exactly one goBack follows and no exit
        // toast appears.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(0);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Thrown instead of ending the test run when the app exits. */
    private static class Exited extends SecurityException {
    }

    @Test
    public void backOnceShowsTheToastTwiceWithinTwoSecondsExits() {
        MainActivity main = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed and only shows the press-again toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        idle(0);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The manager's checkExit throws Exited on the calling thread, so the app's System.exit
        // ends only this call. The empty checkPermission allows everything else, including setting
        // the manager back to null.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exited();
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The second back comes right after the first, within the exit window, so it must
            // reach System.exit. Returning normally fails the test.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            throw new AssertionError("did not exit");
        } catch (Exited expected) {
            // the app exited
        } finally {
            // Restored in finally so that no later test runs under this manager.
            System.setSecurityManager(null);
        }
    }

    /**
     * Inserts a watch-history record straight through the DAO; time decides which record counts as
     * the latest.
     */
    private static void watched(long vodId, int typeId, String name, long time) {
        CmsVodInfo info = new CmsVodInfo();
        info.setVodId(vodId);
        info.setTypeId(typeId);
        info.setVodName(name);
        info.setDataTime(time);
        DaoHolder.HistoryDao.insert(info);
    }

    @Test
    public void theContinueCardOpensTheLastRecordsPlayerAndFadesAfterFiveSeconds() {
        // Record 7 has the later time (2000 against 1000), so the card offers it.
        watched(1, 1, "山海之间", 1000);
        watched(7, 5, "逆光而行", 2000);
        // Created only, so the card's timed hide waits for the test to idle the looper.
        MainActivity main = launch(false);
        View card = main.findViewById(R.id.cv_video_content);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("继续观看《逆光而行》", text(main, R.id.tv_video_title));
        // the short-video type (system_type_id) opens the short-video player
        Intent tiktok = click(main, R.id.btn_continue);
        assertEquals(TikTokActivity.class.getName(), tiktok.getComponent().getClassName());
        assertEquals("7", tiktok.getStringExtra("vId"));
        // Continuing hides the card at once.
        assertEquals(View.GONE, card.getVisibility());

        // Record 1 watched again at time 3000 becomes the latest; its type 1 opens
        // PlayerActivityJava with VID 1.
        watched(1, 1, "山海之间", 3000);
        main = launch(false);
        card = main.findViewById(R.id.cv_video_content);
        // After 4900 ms the card is still visible, so it can still be clicked.
        idle(4900);
        assertEquals(View.VISIBLE, card.getVisibility());
        Intent player = click(main, R.id.btn_continue);
        assertEquals(PlayerActivityJava.class.getName(), player.getComponent().getClassName());
        assertEquals("1", player.getStringExtra("VID"));

        main = launch(false);
        View fading = main.findViewById(R.id.cv_video_content);
        // The card is visible at 4900 ms and gone at 5600 ms (4900 + 700), so it hides between
        // those two times.
        idle(4900);
        assertEquals(View.VISIBLE, fading.getVisibility());
        idle(700);
        assertEquals(View.GONE, fading.getVisibility());
    }
}
