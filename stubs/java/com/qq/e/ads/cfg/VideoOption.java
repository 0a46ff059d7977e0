// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) { return this; }
        public VideoOption build() { return new VideoOption(); }
    }
}
