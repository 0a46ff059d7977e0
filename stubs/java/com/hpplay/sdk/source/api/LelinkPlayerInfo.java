// Stand-in for the Lelink casting SDK: what to play and where. Obfuscated setters as the app calls
// them: I local path, L url, K type, J media info, H device.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.MediaAssetBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    private String localPath;
    private String url;
    private int type;
    private MediaAssetBean media;
    private LelinkServiceInfo device;

    public void I(String localPath) {
        this.localPath = localPath;
    }

    public void L(String url) {
        this.url = url;
    }

    public void K(int type) {
        this.type = type;
    }

    public void J(MediaAssetBean media) {
        this.media = media;
    }

    public void H(LelinkServiceInfo device) {
        this.device = device;
    }

    LelinkServiceInfo getDevice() {
        return device;
    }
}
