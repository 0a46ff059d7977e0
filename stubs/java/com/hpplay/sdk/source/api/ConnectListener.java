// Stand-in for the Lelink casting SDK: the connect callback (see p).
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface ConnectListener {
    void onConnect(LelinkServiceInfo device);
}
