// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

import android.location.Location;

import java.util.Collections;
import java.util.List;

/** Privacy switches the app hands to the SDK; the stand-in reads none of them. */
public abstract class KsCustomController {
    public abstract boolean canReadLocation();
    public abstract boolean canUsePhoneState();
    public abstract boolean canUseOaid();
    public abstract String getOaid();
    public abstract boolean canUseMacAddress();
    public abstract String getMacAddress();
    public abstract boolean canUseNetworkState();
    public abstract Location getLocation();
    public abstract boolean canUseStoragePermission();
    public abstract boolean canReadInstalledPackages();

    public String getImei() {
        return null;
    }

    public String[] getImeis() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public List<String> getInstalledPackages() {
        return Collections.emptyList();
    }
}
