/*
 * Stand-in for JeffMony's VideoDownloader (com.jeffmony.downloader), which no registry serves:
 * the events of a download task; each does nothing unless overridden. VideoDownloadManager fires
 * them on the main thread.
 */
package com.jeffmony.downloader.listener;

import com.jeffmony.downloader.model.VideoTaskItem;

public abstract class DownloadListener {

    /** The task was deleted. */
    public void onDownloadDefault(VideoTaskItem item) {
    }

    /** The task waits for a free download thread. */
    public void onDownloadPending(VideoTaskItem item) {
    }

    public void onDownloadPrepare(VideoTaskItem item) {
    }

    /** The server answered; the bytes start coming. */
    public void onDownloadStart(VideoTaskItem item) {
    }

    public void onDownloadProgress(VideoTaskItem item) {
    }

    /** About once a second, with the bytes per second of the last second. */
    public void onDownloadSpeed(VideoTaskItem item) {
    }

    public void onDownloadPause(VideoTaskItem item) {
    }

    public void onDownloadError(VideoTaskItem item) {
    }

    public void onDownloadSuccess(VideoTaskItem item) {
    }
}
