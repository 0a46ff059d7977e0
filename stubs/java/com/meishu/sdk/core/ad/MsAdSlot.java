// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad;

/** The request: its pid is the ad id. */
public class MsAdSlot {
    private final String pid;

    MsAdSlot(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public static class Builder {
        private String pid;

        public Builder setPid(String pid) { this.pid = pid; return this; }
        public Builder setFetchCount(int count) { return this; }
        public Builder setWidth(int width) { return this; }
        public Builder setHeight(int height) { return this; }
        public Builder setIsHideSkipBtn(boolean hide) { return this; }
        public Builder setIsClickToClose(boolean clickToClose) { return this; }
        public Builder setVideoMute(boolean mute) { return this; }
        public MsAdSlot build() { return new MsAdSlot(pid); }
    }
}
