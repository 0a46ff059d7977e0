package com.zenriria;

import androidx.annotation.NonNull;

/**
 * 广告配置
 */
public class AdConfig {
    /**
     * 隐私授权控制器
     */
    private PrivacyController privacyController;

    /**
     * 获取广告数据的URL
     */
    private final String url;

    /**
     * 超时时间,ms
     */
    private final long timeout;

    public PrivacyController getPrivacyController() {
        return privacyController;
    }

    public String getUrl() {
        return url;
    }

    public long getTimeout() {
        return timeout;
    }

    private AdConfig(Builder builder) {
        this.privacyController = builder.privacyController;
        this.url = builder.url;
        this.timeout = builder.timeout;
    }

    /**
     * The fields are package-private. Only classes in com.zenriria can set privacyController or
     * timeout, and setUrl is the only setter.
     */
    public static class Builder {
        PrivacyController privacyController;
        String url;
        /**
         * The default is 5000 ms. AdSdkInitializer schedules its timeout callback this long after
         * init starts.
         */
        long timeout = 5000;

        /**
         * @param url 获取广告数据的URL
         */
        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
