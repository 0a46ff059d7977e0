/*
 * Copies each task report from the downloader into the shared App.getDownloadTasks list, then
 * calls onDownloadInfosFetched for the subclass.
 */
package cc.yf.down;

import cc.yf.app.App;

import com.jeffmony.downloader.listener.IDownloadInfosCallback;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.List;

/**
 * Takes the downloader's task list into App.getDownloadTasks(), then tells the screen.
 */
public abstract class DownloadInfosCallback implements IDownloadInfosCallback {

    @Override
    public void onDownloadInfos(List<VideoTaskItem> items) {
        List<VideoTaskItem> tasks = App.getDownloadTasks();
        // Clearing first makes the list match the latest report; an empty report leaves it empty.
        tasks.clear();
        tasks.addAll(items);
        onDownloadInfosFetched();
    }

    public abstract void onDownloadInfosFetched();
}
