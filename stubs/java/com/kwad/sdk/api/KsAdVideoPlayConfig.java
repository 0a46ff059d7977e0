// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) { return this; }
        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(); }
    }
}
