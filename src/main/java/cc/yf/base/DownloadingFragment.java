/*
 * Shows downloads still in progress and keeps that list current from VideoDownloadManager
 * callbacks. initData builds the adapter over tasks first, then asks the manager for the full list
 * and registers a global DownloadListener, because both callbacks call adapter methods. A fetched
 * list replaces tasks wholesale and leaves out tasks in state 5, while listener events add, remove
 * or refresh single rows matched by URL. Each of these changes runs through runOnUiThread on the
 * context, which must therefore be an Activity. Progress and speed events are throttled per URL
 * with two timestamp maps.
 */
package cc.yf.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.DownAdapter;
import cc.yf.app.App;
import cc.yf.bean.MessageEvent;
import cc.yf.down.DownloadInfosCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.utils.LogUtils;
import com.lordavo.robot.core.ui.loader.Loader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadingFragment extends BasePage {

    private boolean dataInitialized;
    private DownAdapter adapter;

    public DownloadingFragment(Context context) {
        super(context);
    }

    private String TAG = "DownInfoPage";

    RecyclerView recyclerView;
    private View emptyView;

    /**
     * Shared by the adapter, the click handler and every callback; rows are identified by task
     * URL, so a task whose URL is null is always appended by addTask and never found by
     * removeTask.
     */
    private List<VideoTaskItem> tasks = new ArrayList<>();

    /**
     * 在主线程添加任务
     */
    private void postAddTask(VideoTaskItem task) {
        ((Activity) context).runOnUiThread(() -> addTask(task));
    }

    /**
     * 添加任务到列表（内部方法）
     */
    private void addTask(VideoTaskItem task) {
        if (task == null) return;

        // 检查任务是否已存在
        boolean exists = false;
        // Linear scan by URL; a pending event for a task already listed changes nothing except the
        // empty-view state.
        for (VideoTaskItem existingTask : tasks) {
            if (existingTask != null && task.getUrl() != null && task.getUrl().equals(existingTask.getUrl())) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            tasks.add(task);
            adapter.notifyItemInserted(tasks.size() - 1);
        }
        updateEmptyView();
    }

    /**
     * 从列表中移除任务
     */
    private void removeTask(VideoTaskItem task) {
        if (task == null) return;

        int index = -1;
        for (int i = 0; i < tasks.size(); i++) {
            VideoTaskItem currentTask = tasks.get(i);
            if (currentTask != null && task.getUrl() != null && task.getUrl().equals(currentTask.getUrl())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            tasks.remove(index);
            adapter.notifyItemRemoved(index);
            // Rows after the removed one shift up by one, so they are rebound too: removing index
            // 1 of 4 notifies removal at 1, then a change for the 2 rows now at 1 and 2. When the
            // last row is removed the range would be empty and is skipped.
            if (index < tasks.size()) {
                adapter.notifyItemRangeChanged(index, tasks.size() - index);
            }
        }
        updateEmptyView();
    }

    /**
     * 在主线程移除任务
     */
    private void postRemoveTask(VideoTaskItem task) {
        ((Activity) context).runOnUiThread(() -> removeTask(task));
    }

    /**
     * 更新空视图显示状态
     */
    private void updateEmptyView() {
        // emptyView stays null until initView has run, so this check lets the list change before
        // the layout exists.
        if (emptyView != null) {
            emptyView.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private DownloadInfosCallback downloadItemsCallback = new DownloadInfosCallback() {
        @Override
        public void onDownloadInfosFetched() {
            ((Activity) context).runOnUiThread(() -> {
                // Replaces rather than merges: the list from App.getDownloadTasks becomes the
                // whole contents, dropping rows added by earlier pending events that it does not
                // contain.
                tasks.clear();
                for (VideoTaskItem task : App.getDownloadTasks()) {
                    // 不列出状态为 5 的任务
                    if (task.getTaskState() != 5) {
                        tasks.add(task);
                    }
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
                // Closes the loading indicator once the list is shown; the same callback also
                // serves the delayed refetch after each successful download.
                Loader.stopLoading();
            });
        }
    };

    // 进度和速度节流：记录每个任务最后一次通知的时间戳
    private Map<String, Long> lastProgressTime = new ConcurrentHashMap<>();
    /**
     * Keyed by task URL; entries are removed on the default and success events, so a task that
     * shows up again gets its first update through at once.
     */
    private Map<String, Long> lastSpeedTime = new ConcurrentHashMap<>();
    private static final long SPEED_NOTIFY_INTERVAL = 1000; // 速度通知间隔：1秒

    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadDefault(VideoTaskItem task) {
            LogUtils.w(TAG, "onDownloadDefault: " + task);
            // 清理节流时间戳
            if (task != null && task.getUrl() != null) {
                lastProgressTime.remove(task.getUrl());
                lastSpeedTime.remove(task.getUrl());
            }
            // The task leaves the list together with its throttle timestamps.
            postRemoveTask(task);
        }

        @Override
        public void onDownloadPending(VideoTaskItem task) {

            LogUtils.w(TAG, "onDownloadPending: " + task);

            // 检查任务是否已存在，避免重复添加
            postAddTask(task);
        }

        @Override
        public void onDownloadPrepare(VideoTaskItem task) {
            LogUtils.w(TAG, "onDownloadPrepare: " + task);
            // 更新任务信息
            notifyTaskChanged(task);
        }

        @Override
        public void onDownloadStart(VideoTaskItem task) {
            LogUtils.w(TAG, "onDownloadStart: " + task);
            // 更新任务信息，确保显示最新状态
            notifyTaskChanged(task);
        }

        @Override
        public void onDownloadProgress(VideoTaskItem task) {
            // 进度更新时进行节流处理，至少间隔 1 秒才更新一次
            if (task != null && task.getUrl() != null) {
                String url = task.getUrl();
                long currentTime = System.currentTimeMillis();
                Long lastTime = lastProgressTime.get(url);

                // Strictly more than 1000 ms must pass: with updates at 0, 800 and 1001 ms only
                // the first and last refresh the row. The first update for a URL always passes
                // because it has no timestamp yet.
                if (lastTime == null || (currentTime - lastTime) > 1000L) {
                    lastProgressTime.put(url, currentTime);
                    notifyTaskChanged(task);
                }
            }
        }

        @Override
        public void onDownloadSpeed(VideoTaskItem task) {
            // 速度更新时进行节流处理，至少间隔 SPEED_NOTIFY_INTERVAL 才更新一次
            if (task != null && task.getUrl() != null) {
                String url = task.getUrl();
                long currentTime = System.currentTimeMillis();
                Long lastTime = lastSpeedTime.get(url);

                // Same rule as progress but with its own map, so a recent progress refresh never
                // holds back a speed refresh for the same URL.
                if (lastTime == null || (currentTime - lastTime) > SPEED_NOTIFY_INTERVAL) {
                    lastSpeedTime.put(url, currentTime);
                    notifyTaskChanged(task);
                }
            }
        }

        @Override
        public void onDownloadSuccess(VideoTaskItem task) {
            LogUtils.w(TAG, "onDownloadSuccess: " + task);
            // 清理节流时间戳
            if (task != null && task.getUrl() != null) {
                lastProgressTime.remove(task.getUrl());
                lastSpeedTime.remove(task.getUrl());
            }
            // The finished row goes now; a second later, posted on recyclerView, the whole list is
            // fetched again and rebuilt through downloadItemsCallback.
            postRemoveTask(task);
            // 延迟 1 秒重新查询下载列表
            recyclerView.postDelayed(() -> VideoDownloadManager.getInstance().fetchDownloadItems(downloadItemsCallback), 1000);
        }

        @Override
        public void onDownloadError(VideoTaskItem task) {
            LogUtils.e(TAG, "onDownloadError: " + task);
            // 更新任务信息，显示错误状态
            notifyTaskChanged(task);
        }

        @Override
        public void onDownloadPause(VideoTaskItem task) {
            LogUtils.w(TAG, "onDownloadPause: " + task.getUrl());
            notifyTaskChanged(task);
        }
    };

    @Override
    public void initData() {
        super.initData();
        if (!dataInitialized) {
            adapter = new DownAdapter(tasks);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    VideoTaskItem videoTaskItem = tasks.get(position);
                    // A running task is paused and an interrupted one resumed; taps on tasks in
                    // any other state do nothing.
                    if (videoTaskItem.isRunningTask()) {
                        VideoDownloadManager.getInstance().pauseDownloadTask(videoTaskItem.getUrl());
                    } else if (videoTaskItem.isInterruptTask()) {
                        VideoDownloadManager.getInstance().resumeDownload(videoTaskItem.getUrl());
                    }
                }
            });
            adapter.notifyDataSetChanged();
            VideoDownloadManager.getInstance().fetchDownloadItems(downloadItemsCallback);
            VideoDownloadManager.getInstance().setGlobalDownloadListener(downloadListener);
            dataInitialized = true;
        }
    }

    @Override
    public View initView() {
        View inflate = View.inflate(context, R.layout.page_down, null);
        recyclerView = inflate.findViewById(R.id.rv_down);
        emptyView = inflate.findViewById(R.id.tv_no_data);
        return inflate;
    }

    @Override
    protected void getActivityMsgEvent(MessageEvent event) {

    }

    public void notifyTaskChanged(VideoTaskItem task) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hands the whole list and the updated task to the adapter, which picks the row to
                // refresh; reached from prepare, start, error and pause events and from throttled
                // progress and speed events.
                adapter.notifyChanged(tasks, task);
            }
        });
    }

}
