// Stand-in for the Lelink casting SDK: the browse result callback (see p).
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

public interface BrowseListener {
    void onBrowse(List<LelinkServiceInfo> devices);
}
