// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core;

public class MSAdConfig {
    /** Privacy switches the app may hand to the SDK. */
    public interface CustomController {
    }

    public static class Builder {
        public Builder appId(String appId) { return this; }
        public Builder customController(CustomController controller) { return this; }
        public Builder enableDebug(boolean debug) { return this; }
        public Builder downloadConfirm(int mode) { return this; }
        public MSAdConfig build() { return new MSAdConfig(); }
    }
}
