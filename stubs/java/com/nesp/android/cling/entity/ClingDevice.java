// Stand-in for the DLNA casting library: a device.
package com.nesp.android.cling.entity;

public interface ClingDevice {
}
