// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

/** Privacy switches the app hands to the SDK; the stand-in reads none of them. */
public abstract class TTCustomController {
    public abstract boolean isCanUseLocation();
    public abstract LocationProvider getTTLocation();
    public abstract boolean isCanUsePhoneState();
    public abstract String getDevImei();
    public abstract boolean isCanUseWifiState();
    public abstract String getMacAddress();
    public abstract boolean isCanUseWriteExternal();
    public abstract boolean isCanUseAndroidId();
    public abstract String getAndroidId();
    public abstract String getDevOaid();
    public abstract boolean alist();

    public IMediationPrivacyConfig getMediationPrivacyConfig() {
        return null;
    }

    public boolean isCanUsePermissionRecordAudio() {
        return false;
    }
}
