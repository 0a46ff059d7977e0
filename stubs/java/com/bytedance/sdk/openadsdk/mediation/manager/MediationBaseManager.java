// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk.mediation.manager;

/** The price of the shown ad, read from its code id. */
public class MediationBaseManager {
    private final String codeId;

    public MediationBaseManager(String codeId) {
        this.codeId = codeId;
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return new MediationAdEcpmInfo(codeId);
    }
}
