/*
 * Stand-in for JeffMony's VideoDownloader (com.jeffmony.downloader), which no registry serves:
 * downloads each task's URL over HTTP (OkHttp, with cc.yf.net.ServerSettings) into the app's
 * files folder, up to three at a time, and reports pending, prepare, start, progress, speed,
 * pause, error, success and delete to the global listener on the main thread. A paused or failed
 * task resumes where its file ends (a Range request). The task list is kept in a JSON record
 * beside the files, so a new manager (a restart of the app) lists the same tasks; those that were
 * running come back paused.
 */
package com.jeffmony.downloader;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cc.yf.net.ServerSettings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.listener.IDownloadInfosCallback;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class VideoDownloadManager {

    private static final String TAG = "VideoDownloadManager";
    private static final int DEFAULT = 0, PENDING = -1, PREPARE = 1, START = 2, DOWNLOADING = 3,
            SUCCESS = 5, ERROR = 6, PAUSE = 7;
    private static final long PROGRESS_INTERVAL = 200, SPEED_INTERVAL = 1000;
    private static VideoDownloadManager sInstance;

    private final Application mApp;
    private final File mDir;
    private final File mRecord;
    private final List<VideoTaskItem> mTasks = new ArrayList<>();
    /** The run that may still write each task; once pause or delete drop it, it writes no more. */
    private final Map<String, Object> mRuns = new ConcurrentHashMap<>();
    /**
     * Fixed at three threads here; JeffMony's VideoDownloader reads its concurrent count from its
     * download config.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "video-download");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient.Builder().addInterceptor(new ServerSettings()).build();
    private volatile DownloadListener mListener;

    private interface Event {
        void fire(DownloadListener listener);
    }

    /**
     * One manager per running application (the app calls no setup, so it finds the application
     * itself); a new application loads the record again.
     */
    public static synchronized VideoDownloadManager getInstance() {
        Application app = ActivityThread.currentApplication();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new VideoDownloadManager(app);
        }
        return sInstance;
    }

    private VideoDownloadManager(Application app) {
        mApp = app;
        mDir = new File(app.getFilesDir(), "video_download");
        mDir.mkdirs();
        mRecord = new File(mDir, "tasks.json");
        // Tasks persist in this JSON file here, where the library keeps them in an SQLite
        // database.
        if (mRecord.exists()) {
            try (Reader reader = new FileReader(mRecord)) {
                List<VideoTaskItem> saved = new Gson().fromJson(reader, new TypeToken<List<VideoTaskItem>>() {
                }.getType());
                if (saved != null) {
                    for (VideoTaskItem task : saved) {
                        if (task.isRunningTask()) {
                            task.setTaskState(PAUSE);
                        }
                        mTasks.add(task);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "record unreadable: " + e);
            }
        }
    }

    public void setGlobalDownloadListener(DownloadListener listener) {
        mListener = listener;
    }

    /** Adds the task (a known URL is the known task) and downloads it unless done or running. */
    public void startDownload(VideoTaskItem item) {
        VideoTaskItem task;
        synchronized (this) {
            task = find(item.getUrl());
            if (task == null) {
                task = item;
                mTasks.add(task);
            } else if (task.getTaskState() == SUCCESS || task.isRunningTask()) {
                return;
            }
        }
        enqueue(task);
    }

    public void pauseDownloadTask(String url) {
        VideoTaskItem task;
        synchronized (this) {
            task = find(url);
            if (task == null || !task.isRunningTask()) {
                return;
            }
            mRuns.remove(url);
            task.setSpeed(0);
            task.setTaskState(PAUSE);
            save();
        }
        fire(l -> l.onDownloadPause(task));
    }

    public void resumeDownload(String url) {
        VideoTaskItem task;
        synchronized (this) {
            task = find(url);
            if (task == null || !task.isInterruptTask()) {
                return;
            }
        }
        enqueue(task);
    }

    /** Stops and forgets the task, and deletes its file when asked. */
    public void deleteVideoTask(VideoTaskItem item, boolean deleteSourceFile) {
        synchronized (this) {
            mRuns.remove(item.getUrl());
            VideoTaskItem task = find(item.getUrl());
            mTasks.remove(task);
            save();
        }
        if (deleteSourceFile && item.getFilePath() != null) {
            new File(item.getFilePath()).delete();
        }
        item.setTaskState(DEFAULT);
        fire(l -> l.onDownloadDefault(item));
    }

    /** Hands every task, finished or not, to the callback on the main thread. */
    public void fetchDownloadItems(IDownloadInfosCallback callback) {
        List<VideoTaskItem> items;
        synchronized (this) {
            items = new ArrayList<>(mTasks);
        }
        mMain.post(() -> callback.onDownloadInfos(items));
    }

    public synchronized List<VideoTaskItem> getVideoCompleteList() {
        List<VideoTaskItem> done = new ArrayList<>();
        for (VideoTaskItem task : mTasks) {
            if (task.getTaskState() == SUCCESS) {
                done.add(task);
            }
        }
        return done;
    }

    private void enqueue(VideoTaskItem task) {
        Object run = new Object();
        synchronized (this) {
            mRuns.put(task.getUrl(), run);
            task.setTaskState(PENDING);
            save();
        }
        fire(l -> l.onDownloadPending(task));
        mExecutor.execute(() -> download(task, run));
    }

    private void download(VideoTaskItem task, Object run) {
        String url = task.getUrl();
        if (!setState(task, run, PREPARE)) {
            return;
        }
        fire(l -> l.onDownloadPrepare(task));
        if (task.getFilePath() == null) {
            HttpUrl parsed = HttpUrl.parse(url);
            // Every URL is fetched as one plain file, so an M3U8 playlist is saved as its text
            // only; the library downloads the playlist's segments.
            String name = parsed == null ? "" : parsed.pathSegments().get(parsed.pathSize() - 1);
            int dot = name.lastIndexOf('.');
            String ext = dot >= 0 ? name.substring(dot) : ".mp4";
            task.setFilePath(new File(mDir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)) + ext).getPath());
        }
        File file = new File(task.getFilePath());
        long done = file.length();
        Request.Builder request = new Request.Builder().url(url);
        if (done > 0) {
            request.header("Range", "bytes=" + done + "-");
        }
        try (Response response = mClient.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            boolean append = response.code() == 206;
            if (!append) {
                done = 0;
            }
            ResponseBody body = response.body();
            long length = body.contentLength();
            long total = length < 0 ? -1 : done + length;
            task.setSizes(done, total);
            if (!setState(task, run, START)) {
                return;
            }
            fire(l -> l.onDownloadStart(task));
            long lastProgress = 0, speedStart = System.currentTimeMillis(), speedBytes = 0;
            byte[] buf = new byte[8 * 1024];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                int len;
                while ((len = in.read(buf)) != -1) {
                    synchronized (this) {
                        if (mRuns.get(url) != run) {
                            return;
                        }
                        out.write(buf, 0, len);
                    }
                    done += len;
                    speedBytes += len;
                    task.setSizes(done, total);
                    task.setTaskState(DOWNLOADING);
                    long now = System.currentTimeMillis();
                    if (now - lastProgress >= PROGRESS_INTERVAL) {
                        lastProgress = now;
                        fire(l -> l.onDownloadProgress(task));
                    }
                    if (now - speedStart >= SPEED_INTERVAL) {
                        task.setSpeed(speedBytes * 1000 / (now - speedStart));
                        speedStart = now;
                        speedBytes = 0;
                        fire(l -> l.onDownloadSpeed(task));
                    }
                }
            }
            task.setSizes(done, done);
            task.setSpeed(0);
            if (finish(task, run, SUCCESS)) {
                fire(l -> l.onDownloadSuccess(task));
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "download failed: " + url + " " + e);
            task.setSpeed(0);
            if (finish(task, run, ERROR)) {
                fire(l -> l.onDownloadError(task));
            }
        }
    }

    /** Sets the state while the run is still the task's; false once it was paused or deleted. */
    private synchronized boolean setState(VideoTaskItem task, Object run, int state) {
        if (mRuns.get(task.getUrl()) != run) {
            return false;
        }
        task.setTaskState(state);
        return true;
    }

    private synchronized boolean finish(VideoTaskItem task, Object run, int state) {
        if (!setState(task, run, state)) {
            return false;
        }
        mRuns.remove(task.getUrl());
        save();
        return true;
    }

    private VideoTaskItem find(String url) {
        for (VideoTaskItem task : mTasks) {
            if (task.getUrl() != null && task.getUrl().equals(url)) {
                return task;
            }
        }
        return null;
    }

    private void save() {
        try (Writer writer = new FileWriter(mRecord)) {
            new Gson().toJson(mTasks, writer);
        } catch (IOException e) {
            LogUtils.e(TAG, "record not saved: " + e);
        }
    }

    private void fire(Event event) {
        mMain.post(() -> {
            DownloadListener listener = mListener;
            if (listener != null) {
                event.fire(listener);
            }
        });
    }
}
