// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    public static class Builder {
        public Builder setCustomData(String customData) { return this; }
        public Builder setUserId(String userId) { return this; }
        public ServerSideVerificationOptions build() { return new ServerSideVerificationOptions(); }
    }
}
