package com.zenriria.listener;

/**
 * description  :开屏广告监听
 */
public interface FullScreenListener extends AdListener {
}
