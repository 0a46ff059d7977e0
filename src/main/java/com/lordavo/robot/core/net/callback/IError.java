package com.lordavo.robot.core.net.callback;

/**
 * Called on the main thread when the server answered, but not usably: an HTTP error status, or a
 * body that is not the JSON the caller expects.
 */
public interface IError {
    void onError(int code, String msg);
}
