/*
 * Exercises the app's HTTP layer, QJHttpMethod and RestClient, against a BackendServer started on
 * a new local port for each test. The server's address reaches the app through the
 * ServerSettings.BASE_URL system property. Answers come back through callbacks that run on the
 * Robolectric main looper, so each test pumps that looper through await until a callback fills an
 * AtomicReference. The tests cover login with a follow-up request that carries the user's token,
 * parsing of the home config, a log report sent from a worker thread, and a download redirected by
 * a per-host property. They also cover the error and failure paths and the loading dialog.
 */
package cc.yf.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;
import cc.yf.app.App;
import cc.yf.bean.cms.BoxBean;
import cc.yf.bean.cms.ChildrenComment;
import cc.yf.bean.cms.CmsTopicBean;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.qiji.http.config.AppHomeConfig;
import cc.yf.util.LogReporter;
import cc.yf.util.NativeSecurity;

import com.google.gson.Gson;
import com.lordavo.robot.core.net.RestClient;
import com.lordavo.robot.core.ui.loader.Loader;
import com.lordavo.robot.core.ui.loader.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The network layer against the backend stand-in: requests go through the app's OkHttp client
 * and its interceptors and come back parsed on the main thread; the loading spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * A new server is made and started before each test and stopped after it, so routes added by
     * one test never reach the next.
     */
    private BackendServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        // start(0) returns the port that base is built from; base is kept because the download
        // test redirects to it.
        base = "http://127.0.0.1:" + server.start(0);
        // Set before any request is built, since the app takes its server address from this
        // property.
        System.setProperty(ServerSettings.BASE_URL, base);
    }

    @After
    public void stopServer() {
        server.stop();
        // App keeps the logged-in user across tests unless it is reset here.
        System.clearProperty(ServerSettings.BASE_URL);
        App.setCmsUserInfo(null);
    }

    /** Runs the main looper until a callback has filled the box. */
    private static <T> T await(AtomicReference<T> box) throws InterruptedException {
        // At most 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds. On
        // timeout it returns null instead of failing, so the caller's assertion or unboxing fails
        // instead.
        for (int i = 0; i < 1000 && box.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return box.get();
    }

    private QJHttpResult<CmsUserInfo> login(String name, String password) throws InterruptedException {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_name", name);
        map.put("password", password);
        AtomicReference<QJHttpResult<CmsUserInfo>> result = new AtomicReference<>();
        // Only success is captured. A request that ends in error or failure leaves result empty,
        // and await then returns null.
        QJHttpMethod.appLogin(map, result::set, () -> { }, (code, msg) -> { });
        return await(result);
    }

    @Test
    public void loginCheckInAndMineInfoSeeTheSameUser() throws Exception {
        // A wrong password still comes back through the success callback, carrying the server's
        // message.
        assertEquals("账号或密码错误", login("test", "wrong").msg);
        QJHttpResult<CmsUserInfo> login = login("test", "123456");
        assertTrue(login.isSuccessful());
        // Storing the user is what gives later requests a token to send.
        App.setCmsUserInfo(login.data);

        HashMap<String, Object> map = new HashMap<>();
        // The check-in body is a small JSON object, encrypted by NativeSecurity with the app
        // instance and sent under the single key data.
        map.put("data", NativeSecurity.encrypt(App.getInstance2(), "{\"uuid\":\"u-1\"}"));
        AtomicReference<QJHttpResult<ChildrenComment>> checkIn = new AtomicReference<>();
        QJHttpMethod.watchRewardAd(map, checkIn::set, () -> { }, (code, msg) -> { });
        assertTrue(await(checkIn).isSuccessful());

        // the token header that ApiHeaderInterceptor adds names the user; the points are new
        AtomicReference<QJHttpResult<CmsUserInfo>> result = new AtomicReference<>();
        // An anonymous class, unlike the method references above, keeps its
        // QJHttpResult<CmsUserInfo> type argument recorded on the class.
        QJHttpMethod.mineInfo(new HashMap<>(), new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> data) {
                result.set(data);
            }
        }, () -> { }, (code, msg) -> { });
        QJHttpResult<CmsUserInfo> mine = await(result);
        assertTrue(mine.isSuccessful());
        assertEquals("test", mine.getData().user.getUser_name());
        assertEquals(110, mine.getData().user.getUser_points());
    }

    @Test
    public void getParsesTheHomeConfigIntoItsBeans() throws Exception {
        AtomicReference<QJHttpResult<AppHomeConfig>> result = new AtomicReference<>();
        // The path is relative and is resolved against the base address from the system property.
        RestClient.create().url("/api.php/qijiappapi.index/initV4").params(new HashMap<>())
                .success(new IHttpCallBack<QJHttpResult<AppHomeConfig>>() {
                    @Override
                    public void onSuccess(QJHttpResult<AppHomeConfig> data) {
                        result.set(data);
                    }
                }).build().get();

        AppHomeConfig config = await(result).getData();
        // Each check reaches into a nested list, so a renamed field at any level shows up as a
        // missing or null entry.
        assertEquals("推荐", config.getCategory_labels().get(0).getType_name());
        assertEquals("山海之间", config.getCategory_labels().get(0).getLabel_list().get(0).getVod_list().get(0).getVodName());
        assertEquals("电影", config.getType_list().get(0).getRecommend_list().get(0).getType().getType_name());
        // box_config is passed through NativeSecurity.initBoxConfig before Gson reads the result
        // as a BoxBean.
        BoxBean box = new Gson().fromJson(NativeSecurity.initBoxConfig(App.getInstance2(), config.getBox_config()), BoxBean.class);
        assertEquals("searchList", box.getSearch_name());
    }

    @Test
    public void logReportIsPostedAndStored() throws Exception {
        RestClient.client(); // the app builds its client on the main thread
        // reportLogSync blocks, so it runs on a worker. The main looper is pumped meanwhile so
        // that any work the send posts to the main thread can finish and the worker can end.
        Thread worker = new Thread(() -> LogReporter.reportLogSync("crash", 3, "title", "content", null));
        worker.start();
        while (worker.isAlive()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // list reads back what the server stored under logs. The first entry is this report
        // because the server is new for each test.
        assertEquals("crash", server.list("logs").get(0).getAsJsonObject().get("log_type").getAsString());
    }

    @Test
    public void downloadNewSavesTheFileOfAnAddressGivenInFull() throws Exception {
        // route adds a handler for this path that answers with plain bytes.
        server.route("/app.apk", call -> new BackendServer.Reply(200, "application/octet-stream", "apk bytes"));
        // A yf.url. property keyed by a full address prefix sends requests that begin with it to
        // another base, here the local server, so the full update address ends up at /app.apk
        // locally.
        System.setProperty("yf.url.https://update.example", base);
        File dir = Files.createTempDirectory("download").toFile();
        AtomicReference<String> path = new AtomicReference<>();
        // downloadNew saves under dir with the name from the address's last segment and passes the
        // saved path to success.
        RestClient.create().params(new HashMap<>()).url("https://update.example/app.apk")
                .dir(dir.getPath()).extension("apk").success(path::set).build().downloadNew();

        assertEquals(new File(dir, "app.apk").getPath(), await(path));
        assertEquals("apk bytes", new String(Files.readAllBytes(new File(path.get()).toPath())));
        System.clearProperty("yf.url.https://update.example");
    }

    @Test
    public void errorRepliesReachIErrorAndNoReplyReachesIFailure() throws Exception {
        AtomicReference<Integer> status = new AtomicReference<>();
        // An unknown API name gets a 404, which reaches the error handler with the HTTP status as
        // its code.
        RestClient.create().url("/api.php/qijiappapi.index/noSuchName").params(new HashMap<>())
                .error((code, msg) -> status.set(code)).build().post();
        assertEquals(404, (int) await(status));

        // The topic list answers 200 with an HTML page, so the transfer succeeds but parsing does
        // not. The error handler's message must start with bad reply, and a call to onSuccess
        // would set a text that fails the check.
        server.route(BackendServer.API + "topicList", call -> new BackendServer.Reply(200, "text/html", "<html></html>"));
        AtomicReference<String> badReply = new AtomicReference<>();
        QJHttpMethod.getTopicList(new HashMap<>(), new IHttpCallBack<QJHttpResult<CmsTopicBean>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsTopicBean> data) {
                badReply.set("parsed");
            }
        }, () -> { }, (code, msg) -> badReply.set(msg));
        assertTrue(await(badReply).startsWith("bad reply"));

        int closedPort;
        // Opening and closing a socket on port 0 yields a port that was just free and now has no
        // listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ServerSettings.BASE_URL, "http://127.0.0.1:" + closedPort);
        AtomicReference<Boolean> failed = new AtomicReference<>();
        // With no reply at all, only failure is called, not error.
        RestClient.create().url("webvip/v3/app/getVideoList").params(new HashMap<>())
                .failure(() -> failed.set(true)).build().get();
        // If failure never runs, await returns null and the unboxing throws.
        assertTrue(await(failed));
    }

    @Test
    public void theLoaderShowsUntilStopped() {
        // A started activity gives the dialogs a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Loader.showLoading(activity);
        LoadingDialog.showLoading(activity, "加载中...");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // One stopLoading call dismisses the newest dialog, the one LoadingDialog just showed.
        Loader.stopLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
