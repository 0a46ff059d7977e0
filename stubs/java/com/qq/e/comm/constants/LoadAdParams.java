// Stand-in for the GDT (Youlianghui) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.qq.e.comm.constants;

import java.util.Map;

/** Extra values the app passes with a load; the stand-in keeps them only. */
public class LoadAdParams {
    private Map<String, String> passThroughInfo;

    public void setPassThroughInfo(Map<String, String> passThroughInfo) {
        this.passThroughInfo = passThroughInfo;
    }
}
