package com.lordavo.robot.core.net.callback;

/**
 * Called on the main thread with the reply body (or, for a download, the saved file's path).
 */
public interface ISuccess {
    void onSuccess(String response);
}
