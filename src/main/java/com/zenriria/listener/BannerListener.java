package com.zenriria.listener;

/**
 * description  :Banner信息流
 */
public interface BannerListener extends AdListener{
}
