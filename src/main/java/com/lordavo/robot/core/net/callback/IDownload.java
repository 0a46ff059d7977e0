package com.lordavo.robot.core.net.callback;

import com.lordavo.robot.core.net.download.SaveFileTaskNew;

/**
 * Receives the progress of a download after every chunk written, on the main thread.
 */
public interface IDownload {
    void IDownloadListener(SaveFileTaskNew.Progress progress);
}
