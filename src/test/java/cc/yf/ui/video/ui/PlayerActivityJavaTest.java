package cc.yf.ui.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import cc.yf.R;
import cc.yf.app.App;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.bean.qiji.http.config.AppHomeConfig;
import cc.yf.dao.DaoHolder;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpResult;
import cc.yf.net.ServerSettings;

import com.google.gson.JsonElement;
import com.lordavo.robot.core.net.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The player as the lists open it (PlayerActivityJava.start) against the backend stand-in; the
 * platform media player is Robolectric's, which knows the media files the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityJavaTest {
    private BackendServer server;
    private String base;
    private ActivityController<PlayerActivityJava> controller;
    private PlayerActivityJava activity;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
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
        server.data().getAsJsonObject("vod_parse").entrySet().forEach(e -> addMedia(e.getValue().getAsString()));
        // the home config, as the start loads it
        HashMap<String, Object> none = new HashMap<>();
        RestClient.create().url("/api.php/qijiappapi.index/initV4").params(none)
                .success(new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
                    @Override
                    public void onSuccess(QJHttpResult<AppHomeConfig> result) {
                        App.setAppHomeConfig(result.getData());
                    }
                }).build().get();
        await(() -> App.getAppHomeConfig() != null);
    }

    private void addMedia(String url) {
        String served = url.replace("https://media.example/", base + "/media?f=");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(served), new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        System.clearProperty(ServerSettings.BASE_URL);
        App.setCmsUserInfo(null);
        App.setAppHomeConfig(null);
    }

    /** Runs the main looper until the condition holds (HTTP replies come from other threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private void open(long vodId, String title) throws InterruptedException {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerActivityJava.start(list, vodId, title, false);
        Intent intent = shadowOf(list).getNextStartedActivity();
        controller = Robolectric.buildActivity(PlayerActivityJava.class, intent).setup();
        activity = controller.get();
        await(() -> ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter() != null);
    }

    private RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void awaitPlaying(int source, int episode) throws InterruptedException {
        await(() -> {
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
        await(() -> episodes.getChildCount() == 3);
        assertEquals(2, sources.getAdapter().getItemCount());
        assertEquals("线路2", text(sources, 1, R.id.tv_quantity));
        assertEquals("第3集", text(episodes, 2, R.id.tv_quantity));
        awaitPlaying(0, 0);
        assertEquals("长街烟火 - 第1集", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
