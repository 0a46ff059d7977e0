package com.lordavo.robot.core.net.callback;

/**
 * Told when a request has ended.
 */
public interface IRequest {
    void onRequestEnd(Object result);
}
