// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

/** The request: only the code id (the ad id) matters to the stand-in. */
public class AdSlot {
    final String codeId;

    AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setAdCount(int count) { return this; }
        public Builder setAdLoadType(TTAdLoadType type) { return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public Builder setMediationAdSlot(MediationAdSlot slot) { return this; }
        public AdSlot build() { return new AdSlot(codeId); }
    }
}
