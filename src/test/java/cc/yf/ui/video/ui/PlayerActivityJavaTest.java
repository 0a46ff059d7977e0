/*
 * Runs PlayerActivityJava end to end against a local HTTP server. setUp starts the server, points
 * the app at it, registers every media URL it serves with Robolectric's media player as ten
 * minutes long, and loads the home config. Each test opens the player the way the lists do,
 * through PlayerActivityJava.start from a plain activity. It then drives sources, episodes, speed,
 * comments, danmus, collecting, download, feedback or casting, and polls with await until the
 * expected state appears. The playing episode is read back from the history record stored for
 * video 3. tearDown destroys the activity, stops the server and resets the App statics, so no test
 * sees another's user, config or danmu switch.
 */
package cc.yf.ui.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter;
import cc.yf.adapter.cms.ItemPlayUrlsAdapter;
import cc.yf.adapter.cms.ReviewnfoListLayoutAdapter;
import cc.yf.app.App;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.bean.qiji.http.config.AppHomeConfig;
import cc.yf.dao.DaoHolder;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.net.ServerSettings;
import cc.yf.ui.dialog.CustomEditTextBottomPopup;
import cc.yf.ui.video.ui.component.MyDanmakuView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.google.android.material.slider.Slider;
import com.google.gson.JsonElement;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.google.gson.JsonObject;
import com.lordavo.robot.core.net.RestClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The player as the lists open it (PlayerActivityJava.start) against the backend stand-in; the
 * platform media player is Robolectric's, which knows the media files the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedShadowMediaPlayer.class)
public class PlayerActivityJavaTest {
    /**
     * Started fresh for each test; its collections are read directly to check what the app sent.
     */
    private BackendServer server;
    private String base;
    private ActivityController<PlayerActivityJava> controller;
    private PlayerActivityJava activity;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        // Port 0 lets the server take a free port; the base URL built from the returned port is
        // what ServerSettings reads through the system property.
        base = "http://127.0.0.1:" + server.start(0);
        System.setProperty(ServerSettings.BASE_URL, base);
        // the media files the stand-in serves play for ten minutes
        for (JsonElement video : server.list("videos")) {
            for (JsonElement source : video.getAsJsonObject().getAsJsonArray("vod_play_list")) {
                for (JsonElement url : source.getAsJsonObject().getAsJsonArray("urls")) {
                    addMedia(url.getAsJsonObject().get("url").getAsString());
                }
            }
        }
        // Parse results are URLs too, so episodes that play through the parse API also get media
        // info.
        server.data().getAsJsonObject("vod_parse").entrySet().forEach(e -> addMedia(e.getValue().getAsString()));
        // the home config, as the start loads it
        HashMap<String, Object> none = new HashMap<>();
        // The same request the app's start makes; its result is stored in App here because the
        // tests open the player directly.
        RestClient.create().url("/api.php/qijiappapi.index/initV4").params(none)
                .success(new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
                    @Override
                    public void onSuccess(QJHttpResult<AppHomeConfig> result) {
                        App.setAppHomeConfig(result.getData());
                    }
                }).build().get();
        // The reply arrives on another thread, so no test may begin until the config is set.
        await(() -> App.getAppHomeConfig() != null);
    }

    private void addMedia(String url) {
        // The media info is stored under the rewritten address: the local server's media endpoint,
        // with the rest of the original URL as f. The tests rely on the player being given this
        // same address.
        String served = url.replace("https://media.example/", base + "/media?f=");
        // 600 000 ms is the ten minutes the cast controls later show as 10:00; 0 is the
        // preparation delay, so prepare finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(served), new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Takes the activity down in lifecycle order before the server it talks to is stopped.
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty(ServerSettings.BASE_URL);
        // These App values outlive a test, so they are reset: no user, no home config, and danmus
        // back on, since one test switches them off.
        App.setCmsUserInfo(null);
        App.setAppHomeConfig(null);
        App.getPlayerSettingInfo().danmuEnable = true;
    }

    /** Runs the main looper until the condition holds (HTTP replies come from other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each running ten milliseconds of looper time and sleeping ten
        // milliseconds: about five seconds of real waiting and five seconds of looper clock. The
        // sleep gives the HTTP threads time to post their replies.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The final check repeats the condition, so a success on the last round still passes; on
        // failure the latest toast is put in the message.
        assertTrue("timed out; toast " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    private void open(long vodId, String title) throws InterruptedException {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting from a plain activity lets PlayerActivityJava.start build the intent exactly as
        // a list would; the intent is taken from that activity's shadow.
        PlayerActivityJava.start(list, vodId, title, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // setup runs create, start and resume, so the player begins loading at once.
        controller = Robolectric.buildActivity(PlayerActivityJava.class, intent).setup();
        activity = controller.get();
        // The pager getting its adapter marks the details as loaded. An unknown video never gets
        // one, which is why that test launches the player by hand.
        await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
    }


    private void login() throws InterruptedException {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_name", "test");
        map.put("password", "123456");
        // Signs in through the app's own request with the server's test account and stores the
        // user in App; the tests that comment, collect or send danmus need it.
        QJHttpMethod.appLogin(map, result -> App.setCmsUserInfo(result.getData()), null, null);
        await(() -> App.getCmsUserInfo() != null);
    }

    /** The view under root that shows the text, or null. */
    static View find(View root, String text) {
        // Only shown views count, so text in a hidden view is not found; the search is depth-first
        // and returns the first match in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View find(View root, Class<?> type) {
        // Unlike the text search, this ignores visibility and returns the first view of the type
        // in depth-first order, the root itself included.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View decor() {
        return activity.getWindow().getDecorView();
    }

    private void click(RecyclerView list, int position) {
        // The holder is null until the list has laid out that position, so callers wait for the
        // row count first.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String firstComment(RecyclerView comments) {
        // The comment list's adapter is a DelegateAdapter whose sub-adapter at index 1 holds the
        // comments; entry 0 is the top of the current order.
        return ((ReviewnfoListLayoutAdapter) ((DelegateAdapter) comments.getAdapter()).findAdapterByIndex(1))
                .getmCommentList().get(0).getComment_content();
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        // Same lookup as click, so the row must already be laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void awaitPlaying(int source, int episode) throws InterruptedException {
        await(() -> {
            // The ids are fixed to video 3, so this helper cannot follow video 4; both the play
            // state and the stored positions must match.
            CmsVodInfo history = DaoHolder.cmsVodInfoDao.findById(3L);
            return activity.mVideoView.getCurrentPlayState() == VideoView.STATE_PLAYING && history != null
                    && history.getVodPlayListPosition() == source && history.getUrlPosition() == episode;
        });
    }

    @Test
    public void openingAVideoShowsItsSourcesAndEpisodesAndPlaysTheFirst() throws Exception {
        open(3, "长街烟火");

        assertEquals("长街烟火", ((TextView) activity.findViewById(R.id.tv_vod_title)).getText().toString());
        RecyclerView sources = list(R.id.rv_play_source);
        RecyclerView episodes = list(R.id.rv_play_urls);
        // Three rows for the three episodes of the first source; rows must exist before text or
        // click can read them.
        await(() -> episodes.getChildCount() == 3);
        assertEquals(2, sources.getAdapter().getItemCount());
        // Positions count from 0 while labels count from 1: source 1 is 线路2 and episode 2 is 第3集.
        assertEquals("线路2", text(sources, 1, R.id.tv_quantity));
        assertEquals("第3集", text(episodes, 2, R.id.tv_quantity));
        awaitPlaying(0, 0);
        // The player title joins the video title and the episode label.
        assertEquals("长街烟火 - 第1集", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void choosingAnEpisodeOrASourcePlaysIt() throws Exception {
        open(3, "长街烟火");
        awaitPlaying(0, 0);
        RecyclerView episodes = list(R.id.rv_play_urls);
        await(() -> episodes.getChildCount() == 3);

        click(episodes, 1);
        awaitPlaying(0, 1);
        assertEquals("长街烟火 - 第2集", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // the other source, at the same episode
        click(list(R.id.rv_play_source), 1);
        awaitPlaying(1, 1);
        // Switching source keeps episode index 1 selected in the episode list, as the history's
        // urlPosition 1 also shows.
        assertTrue(((ItemPlayUrlsAdapter) episodes.getAdapter()).getData().get(1).isSelect);
    }

    @Test
    public void aChosenSpeedIsThePlayersSpeed() throws Exception {
        open(3, "长街烟火");
        awaitPlaying(0, 0);
        activity.findViewById(R.id.tv_speed).performClick();
        RecyclerView speeds = list(R.id.rv_speed);
        // Six speed options appear once the speed panel opens.
        await(() -> speeds.getChildCount() == 6);

        click(speeds, 1);
        // Row 1 is 1.5x; both the player's speed and the button label follow the choice.
        assertEquals(1.5f, activity.mVideoView.getSpeed(), 0.001f);
        assertEquals("1.5X", ((TextView) activity.findViewById(R.id.tv_speed)).getText().toString());
    }

    @Test
    public void aCommentCanBeReportedAndASentCommentIsListed() throws Exception {
        login();
        open(3, "长街烟火");
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The comments page loads asynchronously, showing the known comment and its reply line.
        await(() -> find(decor(), "老街的味道拍出来了") != null);
        assertTrue(find(decor(), "测试用户：同感") != null);

        RecyclerView comments = list(R.id.rv_comment);
        // Row 1 holds the comment with comment_id 1; its report icon asks for confirmation before
        // reporting.
        comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_jb).performClick();
        find(decor(), "确定").performClick();
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // One report leaves tip_off at 1 on that comment.
        assertEquals(1, server.find("comments", "comment_id", 1).get("tip_off").getAsInt());

        ((EditText) activity.findViewById(R.id.et_comment)).setText("好看");
        activity.findViewById(R.id.tv_send).performClick();
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // the list is loaded again, newest first
        await(() -> "好看".equals(firstComment(comments)));
    }

    @Test
    public void aSentDanmuIsStoredAndFliesOverThePlayer() throws Exception {
        login();
        open(3, "长街烟火");
        awaitPlaying(0, 0);
        List<String> flown = new ArrayList<>();
        // Each danmu shown is added as a child of the danmu view, so recording the text of added
        // children shows what flew.
        ViewGroup danmus = (ViewGroup) find(decor(), MyDanmakuView.class);
        danmus.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flown.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        activity.findViewById(R.id.tv_player_dm_input).performClick();
        // The input popup is attached under the decor view later, so it is waited for before its
        // fields are used.
        await(() -> find(decor(), CustomEditTextBottomPopup.class) != null);
        View input = find(decor(), CustomEditTextBottomPopup.class);
        ((EditText) input.findViewById(R.id.et_comment)).setText("前方高能");
        input.findViewById(R.id.tv_send).performClick();

        await(() -> flown.contains("前方高能"));
        // Index 1 because the server's danmu list already holds one entry; the new one follows it.
        JsonObject stored = server.list("danmus").get(1).getAsJsonObject();
        assertEquals("前方高能", stored.get("text").getAsString());
        assertEquals(3, stored.get("vod_id").getAsInt());
    }

    @Test
    public void aVideoIsCollectedAndUncollected() throws Exception {
        login();
        open(3, "长街烟火");
        TextView collect = activity.findViewById(R.id.tv_collect);
        assertEquals("收藏", collect.getText().toString());

        collect.performClick();
        await(() -> "已收藏".equals(collect.getText().toString()));
        // Collecting adds one server record and uncollecting removes it again; the label follows
        // each reply.
        assertEquals(1, server.list("collects").size());
        collect.performClick();
        await(() -> "收藏".equals(collect.getText().toString()));
        assertEquals(0, server.list("collects").size());
    }

    @Test
    public void anEpisodeTheParserDoesNotKnowShowsTheErrorView() throws Exception {
        open(4, "海港往事");
        // the first episode plays through the parse API
        await(() -> activity.mVideoView.getCurrentPlayState() == VideoView.STATE_PLAYING);
        RecyclerView episodes = list(R.id.rv_play_urls);
        await(() -> episodes.getChildCount() == 3);

        // Episode index 2 of video 4 has no parse result, so the player must land in its error
        // state, show retry and log the parse failure.
        click(episodes, 2);
        await(() -> activity.mVideoView.getCurrentPlayState() == VideoView.STATE_ERROR);
        assertTrue(activity.findViewById(R.id.tv_error_retry).isShown());
        assertTrue(activity.prepareView.getmAdapter().getData().contains("解析失败..."));
    }

    @Test
    public void commentsSortByRepliesAndACommentsRepliesAreListed() throws Exception {
        login();
        open(3, "长街烟火");
        // Counting first lets the wait below see exactly the new comment arrive.
        int before = server.list("comments").size();
        HashMap<String, Object> map = new HashMap<>();
        map.put("vod_id", 3);
        map.put("comment_content", "新评论");
        // Sent straight through the API rather than the screen, so only listing and sorting are
        // under test here.
        QJHttpMethod.sendComment(map, result -> { }, null, null);
        await(() -> server.list("comments").size() == before + 1);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView comments = list(R.id.rv_comment);
        // Three items once loaded, with the new comment first in the opening order.
        await(() -> comments.getAdapter().getItemCount() == 3 && "新评论".equals(firstComment(comments)));

        // Tapping the sort label 按时间 changes the order so the comment with a reply comes first.
        find(decor(), "按时间").performClick();
        await(() -> "老街的味道拍出来了".equals(firstComment(comments)));
        await(() -> find(decor(), "测试用户：同感") != null);
        // Row 1 is now that comment; tapping its reply preview opens the reply list, where the
        // bare reply text appears.
        comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cv_child_user).performClick();
        await(() -> find(decor(), "同感") != null);
        assertTrue(activity.findViewById(R.id.rv_reply).isShown());
    }

    @Test
    public void aVideoWithHistoryResumesWhereItStopped() throws Exception {
        CmsVodInfo history = new CmsVodInfo();
        history.setVodId(3L);
        history.setVodPlayListPosition(1);
        history.setUrlPosition(1);
        history.setCurrentPosition(120_000L);
        history.setDataTime(1L);
        // A history for video 3 at source 1, episode 1 and 120 000 ms, which the player must
        // resume from.
        DaoHolder.cmsVodInfoDao.insert(history);

        open(3, "长街烟火");
        awaitPlaying(1, 1);
        // await advances at most five seconds of looper time, so reaching 120 000 ms proves a seek
        // to the saved position, not playback.
        await(() -> activity.mVideoView.getCurrentPosition() >= 120_000);
        // the next episode starts at its beginning
        activity.findViewById(R.id.tv_next).performClick();
        awaitPlaying(1, 2);
        // Under two minutes: the saved position applies only to the stored episode.
        assertTrue(activity.mVideoView.getCurrentPosition() < 120_000);
    }

    @Test
    public void theNextEpisodeButtonPlaysTheNextUntilTheLast() throws Exception {
        open(3, "长街烟火");
        awaitPlaying(0, 0);
        View next = activity.findViewById(R.id.tv_next);
        RecyclerView episodes = list(R.id.rv_play_urls);

        next.performClick();
        awaitPlaying(0, 1);
        assertTrue(((ItemPlayUrlsAdapter) episodes.getAdapter()).getData().get(1).isSelect);
        next.performClick();
        awaitPlaying(0, 2);
        // After the third and last episode the next button is hidden, so the next request is
        // posted as MessageEvent 9003 directly and must answer with the last-episode toast.
        assertEquals(View.GONE, next.getVisibility());
        EventBus.getDefault().post(new MessageEvent(9003, null));
        await(() -> "已经是最后一集了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signedOutUsersAreAskedToLogInAndEmptyCommentsAreNotSent() throws Exception {
        open(3, "长街烟火");
        // Nothing may be stored for a signed-out user: the comment count must not change and no
        // collect may appear.
        int before = server.list("comments").size();
        activity.findViewById(R.id.tv_collect).performClick();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        activity.findViewById(R.id.tv_send).performClick();
        // Empty text is rejected before the login check, so the enter-content toast shows even
        // when signed out.
        await(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_comment)).setText("好看");
        activity.findViewById(R.id.tv_send).performClick();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.list("collects").size());
        assertEquals(before, server.list("comments").size());
    }

    @Test
    public void anUnknownVideoShowsTheServersMessageAndNoTabs() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Video 99 is not on the server, so the activity is launched by hand.
        PlayerActivityJava.start(list, 99, "无", false);
        controller = Robolectric.buildActivity(PlayerActivityJava.class, shadowOf(list).getNextStartedActivity()).setup();
        activity = controller.get();
        await(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No tabs are built when the details request fails.
        assertEquals(null, ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    public void danmusDoNotFlyWhileSwitchedOff() throws Exception {
        open(3, "长街烟火");
        ViewGroup danmus = (ViewGroup) find(decor(), MyDanmakuView.class);
        // Switching danmus off also hides the danmu input.
        activity.findViewById(R.id.im_player_dm).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_player_dm_input).getVisibility());
        List<View> flown = new ArrayList<>();
        danmus.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                flown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // the stand-in's first danmu of episode 1 is at 0 ms
        awaitPlaying(0, 0);
        // Playback passes a danmu due at 0 ms, so an empty record means the switch held it back,
        // not that none was due.
        await(() -> activity.mVideoView.getCurrentPosition() > 1000);
        assertTrue(flown.isEmpty());
    }

    @Test
    public void feedbackOpensWithTheVideoAndItsSource() throws Exception {
        open(3, "长街烟火");
        awaitPlaying(0, 0);
        activity.findViewById(R.id.tv_feedback).performClick();
        ShadowLooper.idleMainLooper();

        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals("cc.yf.ui.FeedbackAc", feedback.getComponent().getClassName());
        assertEquals("长街烟火", feedback.getStringExtra("title"));
        // Feedback receives the title, type 1 and the playing source with its three episodes.
        assertEquals(1, feedback.getIntExtra("type", 0));
        assertEquals(3, ((StickyTitleAdapter.CmsDetailInfo.VodPlayList) feedback.getSerializableExtra("playUrlInfo")).getUrls().size());
    }

    @Test
    public void theDownloadButtonDownloadsTheChosenEpisode() throws Exception {
        open(3, "长街烟火");
        awaitPlaying(0, 0);
        click(list(R.id.rv_play_urls), 1);
        awaitPlaying(0, 1);

        activity.findViewById(R.id.tv_download).performClick();
        // The download fetches from the local server; the completed list is polled until a task
        // finishes.
        await(() -> !VideoDownloadManager.getInstance().getVideoCompleteList().isEmpty());
        VideoTaskItem item = VideoDownloadManager.getInstance().getVideoCompleteList().get(0);
        assertEquals("长街烟火 第2集", item.getTitle());
        // The saved file holds the text the server serves for source 0, episode index 1, whose
        // file is named 2.
        assertEquals("media vod/3/src1/2.mp4", new String(Files.readAllBytes(Paths.get(item.getFilePath()))));
    }

    @Test
    public void aDirectlyPlayedEpisodeIsCastToo() throws Exception {
        open(3, "长街烟火");
        awaitPlaying(0, 0);
        activity.findViewById(R.id.tv_cast).performClick();
        // The cast button shows the device dialog; its list fills later with one device.
        RecyclerView devices = ShadowDialog.getLatestDialog().findViewById(R.id.rm_devices);
        await(() -> devices.getChildCount() == 1);
        devices.getChildAt(0).performClick();
        // Connecting swaps in the cast controls and the 投屏中 label.
        await(() -> activity.findViewById(R.id.ll_tp_controls).isShown() && find(decor(), "投屏中") != null);
        // the device reports the length of the media it got; with none it reports 00:00
        activity.findViewById(R.id.ll_tp_controls).performClick();
        View controls = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // 600 000 ms, registered in setUp, shows as 10:00, so the device got a real media address.
        await(() -> "10:00".equals(((TextView) controls.findViewById(R.id.tv_total_time)).getText().toString()));
        // While casting, the local player must not stay playing.
        assertTrue(activity.mVideoView.getCurrentPlayState() != VideoView.STATE_PLAYING);
    }

    @Test
    public void thePlayingEpisodeIsCastAndControlledWithItsPositionShown() throws Exception {
        open(4, "海港往事");
        await(() -> activity.mVideoView.getCurrentPlayState() == VideoView.STATE_PLAYING);
        activity.findViewById(R.id.tv_cast).performClick();
        RecyclerView devices = ShadowDialog.getLatestDialog().findViewById(R.id.rm_devices);
        await(() -> devices.getChildCount() == 1);
        devices.getChildAt(0).performClick();
        // connected: the episode is parsed again and goes to the device
        await(() -> activity.findViewById(R.id.ll_tp_controls).isShown() && find(decor(), "投屏中") != null);
        activity.findViewById(R.id.ll_tp_controls).performClick();
        View controls = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView current = controls.findViewById(R.id.tv_current_time);
        // A total of 10:00 and a current time past 00:00 together show the device is playing and
        // reporting progress.
        await(() -> "10:00".equals(((TextView) controls.findViewById(R.id.tv_total_time)).getText().toString())
                && !"00:00".equals(current.getText().toString()));

        // the first tap sends play, the second pauses: the position stands still
        controls.findViewById(R.id.iv_play_pause).performClick();
        controls.findViewById(R.id.iv_play_pause).performClick();
        // Two seconds of looper time let pending position updates land before the paused value is
        // read; three more must not change it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String paused = current.getText().toString();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(paused, current.getText().toString());

        // a drag of the progress slider to its middle seeks to half the length
        Slider slider = controls.findViewById(R.id.seek_bar);
        // Down and up at the same x make a tap at the track's middle, which sets the value to half
        // of 600 000 ms, so the current time reads 05:xx.
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, slider.getWidth() / 2f, y, 0));
        await(() -> current.getText().toString().startsWith("05:"));

        // stop: the cast controls go and the episode plays here again
        controls.findViewById(R.id.iv_stop).performClick();
        // After stop, playback returns to the local player.
        await(() -> !activity.findViewById(R.id.ll_tp_controls).isShown()
                && activity.mVideoView.getCurrentPlayState() == VideoView.STATE_PLAYING);
    }
}
