// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api.model;

/** Why a loaded ad was not shown: the winning network and its price. */
public class AdExposureFailedReason {
    private String adnName;
    private int adnType;
    private int winEcpm;

    public void setAdnName(String adnName) {
        this.adnName = adnName;
    }

    public void setAdnType(int adnType) {
        this.adnType = adnType;
    }

    public void setWinEcpm(int winEcpm) {
        this.winEcpm = winEcpm;
    }

    @Override
    public String toString() {
        return adnName + " " + adnType + " " + winEcpm;
    }
}
