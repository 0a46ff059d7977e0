// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        public Builder setExtraObject(String key, Object value) { return this; }
        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
