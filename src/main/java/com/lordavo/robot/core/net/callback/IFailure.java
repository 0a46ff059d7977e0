package com.lordavo.robot.core.net.callback;

/**
 * Called on the main thread when no reply came back (no connection, timeout, cancelled call).
 */
public interface IFailure {
    void onFailure();
}
