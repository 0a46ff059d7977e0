/*
 * Drives the download manager screen, DownVideoInfoAc, with real downloads from a local
 * BackendServer that serves demo.mp4 and can hold the transfer back through its fileSteps
 * semaphore. Downloads are started through the VideoDownloadManager singleton, and a download
 * finished before the screen opens still shows on its completed page. Each page is found by the
 * adapter class of its RecyclerView. Each wait moves the main looper's clock in 20 ms steps and
 * fails after about 1000 rounds. The tests cover progress, pause, resume and completion, an
 * episode downloaded from the player, a failed download resumed once its file exists, and the
 * completed row's play, save and delete actions.
 */
package cc.yf.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;
import cc.yf.R;
import cc.yf.adapter.DownAdapter;
import cc.yf.adapter.DownCompleteAdapter;
import cc.yf.net.ServerSettings;
import cc.yf.ui.video.ui.PlayerActivityJava;

import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.model.VideoTaskItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The download manager screen against the backend stand-in's files: a download started through
 * VideoDownloadManager (as the player starts it) is watched, paused, resumed and finished; the
 * finished one plays full screen, goes to the gallery and is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private BackendServer server;
    private String url;
    /**
     * The bytes on disk that the server serves at /files/demo.mp4, compared with what the
     * downloads write.
     */
    private byte[] served;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        System.setProperty(ServerSettings.BASE_URL, "http://127.0.0.1:" + server.start(0));
        url = System.getProperty(ServerSettings.BASE_URL) + "/files/demo.mp4";
        // A relative path, so the tests must run from the directory that holds stubs.
        served = Files.readAllBytes(Paths.get("stubs/backend/files/demo.mp4"));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerSettings.BASE_URL);
    }

    /** Runs the main looper until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round runs 20 ms of looper time and sleeps 10 ms of real time for the download
        // threads. The final assert makes a timeout fail here, not later.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static DownVideoInfoAc openDownloads() {
        Intent intent = new Intent().putExtra("mPosition", 1);
        return Robolectric.buildActivity(DownVideoInfoAc.class, intent).setup().get();
    }

    /**
     * Pages are told apart by adapter class, because a ViewPager's children need not be in page
     * order. Position 0 wants the DownAdapter list, and any other position wants the
     * DownCompleteAdapter list.
     */
    private static RecyclerView page(DownVideoInfoAc activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(position, false);
        Class<?> adapter = position == 0 ? DownAdapter.class : DownCompleteAdapter.class;
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.rv_down);
            if (adapter.isInstance(list.getAdapter())) {
                return list;
            }
        }
        throw new AssertionError("no page " + position);
    }

    private static String text(RecyclerView list, int id) {
        // Reads a view of the first shown row only.
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** A finished download, shown on the completed page of a newly opened screen. */
    private RecyclerView downloaded() throws InterruptedException {
        // The download finishes before the screen opens, so it is listed straight away on the
        // completed page.
        VideoDownloadManager.getInstance().startDownload(new VideoTaskItem(url, null, "Demo", "demo"));
        await(() -> VideoDownloadManager.getInstance().getVideoCompleteList().size() == 1);
        RecyclerView completed = page(openDownloads(), 1);
        await(() -> completed.getChildCount() == 1);
        return completed;
    }

    @Test
    public void downloadShowsProgressPausesResumesAndCompletes() throws Exception {
        // drainPermits empties the semaphore, then four permits let four steps through before the
        // transfer stalls. The wait below for 4 × 8192 bytes relies on each step sending 8192
        // bytes.
        server.fileSteps.drainPermits();
        server.fileSteps.release(4);
        RecyclerView downloading = page(openDownloads(), 0);
        VideoTaskItem item = new VideoTaskItem(url, null, "Demo", "demo");
        VideoDownloadManager.getInstance().startDownload(item);
        // Waiting for the size, the row and its status text together avoids reading a row that was
        // bound before progress arrived.
        await(() -> item.getDownloadSize() == 4 * 8192 && downloading.getChildCount() == 1
                && text(downloading, R.id.tv_jd1).equals("下载中..."));
        // Any nonzero percentage with two decimals is accepted here; the exact figure is checked
        // once the download is paused.
        assertTrue(text(downloading, R.id.tv_jd_3).matches("[1-9]\\d*\\.\\d\\d%"));

        // Tapping a downloading row pauses it.
        downloading.getChildAt(0).performClick();
        // 4 × 8192 = 32768 bytes is 32.00KB, and against the 131072 bytes (128 KB) of the file
        // that is 25.00%.
        await(() -> text(downloading, R.id.tv_jd1).equals("下载暂停, 已下载=32.00KB"));
        assertEquals("25.00%", text(downloading, R.id.tv_jd_3));
        // All permits are released, which would let the rest flow if the download were running.
        // After 300 ms the file must still be 32768 bytes, which shows the pause held.
        server.fileSteps.release(Integer.MAX_VALUE);
        Thread.sleep(300);
        File file = new File(item.getFilePath());
        assertEquals(4 * 8192, file.length());

        // A second tap resumes. When the download completes, the row leaves the downloading list
        // and that page's no-data view shows.
        downloading.getChildAt(0).performClick();
        await(() -> downloading.getChildCount() == 0);
        assertEquals(View.VISIBLE, ((ViewGroup) downloading.getParent()).findViewById(R.id.tv_no_data).getVisibility());
        // A new screen is opened to read the completed page.
        RecyclerView completed = page(openDownloads(), 1);
        await(() -> completed.getChildCount() == 1);
        assertEquals("Demo", text(completed, R.id.tv_remake));
        assertEquals("文件大小:128.00KB", text(completed, R.id.tv_file_size));
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void parsedEpisodeDownloadsItsParsedAddress() throws Exception {
        // The player reads the home config from App, so it is loaded here as AccountTestBase loads
        // it before its own tests.
        AccountTestBase.loadConfig();
        // Every media source reports a 5000 ms duration with no preparation delay, so the player
        // can get ready.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Started from a plain activity so its intent can be taken from that activity's shadow and
        // built into the real player.
        PlayerActivityJava.start(list, 4, "海港往事", false);
        ActivityController<PlayerActivityJava> player = Robolectric.buildActivity(PlayerActivityJava.class,
                shadowOf(list).getNextStartedActivity()).setup();
        // The download button exists only after the player screen has loaded.
        await(() -> player.get().findViewById(R.id.tv_download) != null);
        player.get().findViewById(R.id.tv_download).performClick();
        await(() -> VideoDownloadManager.getInstance().getVideoCompleteList().size() == 1);
        player.pause().stop().destroy();
        VideoTaskItem item = VideoDownloadManager.getInstance().getVideoCompleteList().get(0);
        // The saved body matches what the server sends for the parsed episode address, so the
        // download fetched that address.
        assertEquals("海港往事 第1集", item.getTitle());
        assertEquals("media vod/4/src1/1.mp4", new String(Files.readAllBytes(Paths.get(item.getFilePath()))));
    }

    @Test
    public void failedDownloadResumesOnTap() throws Exception {
        // A second server works from a copy of data.json in a temporary directory whose files
        // folder starts empty, so later.mp4 is missing until it is written.
        Path dir = Files.createTempDirectory("backend");
        Files.copy(Paths.get("stubs/backend/data.json"), dir.resolve("data.json"));
        Files.createDirectory(dir.resolve("files"));
        BackendServer later = new BackendServer(dir.resolve("data.json"));
        String laterUrl = "http://127.0.0.1:" + later.start(0) + "/files/later.mp4";
        RecyclerView downloading = page(openDownloads(), 0);
        VideoDownloadManager.getInstance().startDownload(new VideoTaskItem(laterUrl, null, "Later", "demo"));
        // The first attempt fails, and the row shows the error status.
        await(() -> downloading.getChildCount() == 1 && text(downloading, R.id.tv_jd1).equals("下载错误"));

        // The file exists from here on, so the retry started by the tap can succeed.
        Files.write(dir.resolve("files/later.mp4"), served);
        downloading.getChildAt(0).performClick();
        await(() -> downloading.getChildCount() == 0);
        later.stop();
        assertEquals("Later", VideoDownloadManager.getInstance().getVideoCompleteList().get(0).getTitle());
    }

    @Test
    public void finishedDownloadPlaysFullScreen() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        RecyclerView completed = downloaded();
        completed.getChildAt(0).performClick();
        // Tapping a completed row starts FullScreenActivity from the download screen, so that
        // screen's shadow holds the intent.
        Intent started = shadowOf((DownVideoInfoAc) completed.getContext()).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), started.getComponent().getClassName());

        FullScreenActivity player = Robolectric.buildActivity(FullScreenActivity.class, started).setup().get();
        // The video view is the first child of the activity's content view.
        VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // Waits until playback has started, then checks that it runs full screen.
        await(() -> videoView.getCurrentPlayState() == VideoView.STATE_PLAYING);
        assertTrue(videoView.isFullScreen());
    }

    @Test
    public void finishedDownloadIsSavedToTheGallery() throws Exception {
        RecyclerView completed = downloaded();
        ShadowContentResolver resolver = shadowOf(completed.getContext().getContentResolver());
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // ShadowContentResolver gives the first inserted row id 1, so this stream receives the
        // bytes the save writes.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1), gallery);

        completed.getChildAt(0).findViewById(R.id.tv_dwon_exo).performClick();
        await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The inserted row declares the MP4 type, and the stream must hold the whole served file.
        assertEquals("video/mp4", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Video.Media.MIME_TYPE));
        assertArrayEquals(served, gallery.toByteArray());
    }

    @Test
    public void finishedDownloadIsDeletedAfterConfirming() throws Exception {
        RecyclerView completed = downloaded();
        File file = new File(VideoDownloadManager.getInstance().getVideoCompleteList().get(0).getFilePath());
        DownVideoInfoAc activity = (DownVideoInfoAc) completed.getContext();

        // A long press shows a confirmation inside the activity's content view, where the delete
        // button is searched for.
        completed.getChildAt(0).performLongClick();
        Button confirm = findButton(activity.findViewById(android.R.id.content), "删除");
        assertNotNull(confirm);
        confirm.performClick();
        // Confirming removes the row, the file on disk and the manager's entry.
        await(() -> completed.getChildCount() == 0);
        assertFalse(file.exists());
        assertTrue(VideoDownloadManager.getInstance().getVideoCompleteList().isEmpty());
    }

    /**
     * Depth-first search that returns the first Button whose text equals text. contentEquals
     * compares the characters of any CharSequence, so styled text also matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
