// Stand-in for the DLNA casting library: the device's play position and media length, in ms.
package com.nesp.android.cling.entity;

public class PositionInfo extends ClingResponse {
    private final long position;
    private final long duration;

    public PositionInfo(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }
}
