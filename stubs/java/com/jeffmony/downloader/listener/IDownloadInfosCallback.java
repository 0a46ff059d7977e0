/*
 * Stand-in for JeffMony's VideoDownloader (com.jeffmony.downloader), which no registry serves:
 * receives the task list that VideoDownloadManager.fetchDownloadItems reads.
 */
package com.jeffmony.downloader.listener;

import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.List;

public interface IDownloadInfosCallback {

    void onDownloadInfos(List<VideoTaskItem> items);
}
