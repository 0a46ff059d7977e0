// Stand-in for the DLNA casting library: a device's answer.
package com.nesp.android.cling.entity;

public class ClingResponse {
}
