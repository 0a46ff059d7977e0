// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

import java.util.Map;

/** The request: its position id is the ad id, and so also the ad's price. */
public class KsScene {
    final String posId;

    KsScene(long posId) {
        this.posId = String.valueOf(posId);
    }

    public void setAdNum(int adNum) {
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder screenOrientation(int orientation) { return this; }
        public Builder setBackUrl(String backUrl) { return this; }
        public Builder adNum(int adNum) { return this; }
        public Builder rewardCallbackExtraData(Map<String, String> data) { return this; }
        public KsScene build() { return new KsScene(posId); }
    }
}
