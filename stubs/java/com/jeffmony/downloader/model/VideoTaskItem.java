/*
 * Stand-in for JeffMony's VideoDownloader (com.jeffmony.downloader), which no registry serves:
 * one download task. States: 0 none (deleted), -1 pending, 1 prepare, 2 start, 3 downloading,
 * 5 success, 6 error, 7 paused. VideoDownloadManager keeps the tasks in a JSON record (the speed
 * is not kept).
 */
package com.jeffmony.downloader.model;

import com.jeffmony.downloader.utils.VideoStorageUtils;

import java.util.Locale;

public class VideoTaskItem {

    private String mUrl;
    private String mCoverUrl;
    private String mTitle;
    private String mGroupName;
    private int mTaskState;
    private float mPercent;
    private long mDownloadSize;
    private long mTotalSize;
    private transient long mSpeed;
    private String mFilePath;

    public VideoTaskItem(String url, String coverUrl, String title, String groupName) {
        mUrl = url;
        mCoverUrl = coverUrl;
        mTitle = title;
        mGroupName = groupName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public int getTaskState() {
        return mTaskState;
    }

    public void setTaskState(int taskState) {
        mTaskState = taskState;
    }

    public float getPercent() {
        return mPercent;
    }

    public String getPercentString() {
        return String.format(Locale.US, "%.2f%%", mPercent);
    }

    public long getDownloadSize() {
        return mDownloadSize;
    }

    public String getDownloadSizeString() {
        return VideoStorageUtils.getSizeStr(mDownloadSize);
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    /** The bytes so far of a total (negative when the server gives no length). */
    public void setSizes(long downloadSize, long totalSize) {
        mDownloadSize = downloadSize;
        mTotalSize = totalSize;
        mPercent = totalSize > 0 ? downloadSize * 100f / totalSize : 0;
    }

    public String getSpeedString() {
        return VideoStorageUtils.getSizeStr(mSpeed) + "/s";
    }

    public void setSpeed(long bytesPerSecond) {
        mSpeed = bytesPerSecond;
    }

    /** Waiting, preparing or downloading. */
    public boolean isRunningTask() {
        return mTaskState == -1 || mTaskState == 1 || mTaskState == 2 || mTaskState == 3;
    }

    /** Paused or failed: it can be resumed. */
    public boolean isInterruptTask() {
        return mTaskState == 7 || mTaskState == 6;
    }

    @Override
    public String toString() {
        return "VideoTaskItem[" + mUrl + ", state=" + mTaskState + ", " + getPercentString() + "]";
    }
}
