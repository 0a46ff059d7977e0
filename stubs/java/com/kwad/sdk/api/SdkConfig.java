// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

public class SdkConfig {
    final KsInitCallback initCallback;

    SdkConfig(KsInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public static class Builder {
        private KsInitCallback initCallback;

        /**
         * The app id is dropped here, while the real SDK needs it to start.
         */
        public Builder appId(String appId) { return this; }
        public Builder nightThemeStyleAssetsFileName(String fileName) { return this; }
        public Builder showNotification(boolean show) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder customController(KsCustomController controller) { return this; }
        public Builder setInitCallback(KsInitCallback callback) { this.initCallback = callback; return this; }
        public SdkConfig build() { return new SdkConfig(initCallback); }
    }
}
