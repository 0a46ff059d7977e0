// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk.mediation.manager;

import standin.AdPlaceholder;

public class MediationAdEcpmInfo {
    private final String slotId;

    MediationAdEcpmInfo(String slotId) {
        this.slotId = slotId;
    }

    public String getEcpm() { return String.valueOf(AdPlaceholder.price(slotId)); }
    public String getSlotId() { return slotId; }
    /**
     * The name is fixed and the other fields are empty here; in the CSJ SDK they describe the ad
     * that was served.
     */
    public String getSdkName() { return "pangle"; }
    public String getCustomSdkName() { return ""; }
    public String getReqBiddingType() { return ""; }
    public String getErrorMsg() { return ""; }
    public String getRequestId() { return ""; }
    public String getRitType() { return ""; }
    public String getAbTestId() { return ""; }
    public String getScenarioId() { return ""; }
    public String getSegmentId() { return ""; }
    public String getChannel() { return ""; }
    public String getSubChannel() { return ""; }
    public String getCustomData() { return ""; }

    @Override
    public String toString() {
        return "MediationAdEcpmInfo{slotId='" + slotId + "', ecpm=" + getEcpm() + "}";
    }
}
