// Stand-in for the Lelink casting SDK: a device found by browsing; f() its name, l() its uid.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;
    private final String uid;

    public LelinkServiceInfo(String name, String uid) {
        this.name = name;
        this.uid = uid;
    }

    public String f() {
        return name;
    }

    public String l() {
        return uid;
    }
}
