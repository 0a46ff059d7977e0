package com.zenriria.listener;

/**
 * description  :信息流广告监听
 */
public interface NativeListener extends AdListener {
}
