package com.zenriria.listener;

/**
 * description  :插屏广告监听
 */
public interface InteractionListener2 extends AdListener {
}
