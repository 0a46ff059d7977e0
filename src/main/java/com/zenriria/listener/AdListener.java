package com.zenriria.listener;

/**
 * description 广告监听基础接口，所有广告事件回调的父接口
 */

public interface AdListener {
    /**
     * 广告呈现
     */
    void onShow();

    /**
     * 出现错误
     */
    void onError(AdError2 err);

    /**
     * 广告点击
     */
    void onClick();

    /**
     * 广告关闭
     */
    void onClose();

    /**
     * 广告加载完毕
     */
    void onLoaded();
}
