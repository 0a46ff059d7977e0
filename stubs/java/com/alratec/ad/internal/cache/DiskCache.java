// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad.internal.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The disk cache: in the stand-in the entries live in memory. */
class DiskCache implements PageCache {
    private final Map<String, CachedAd> entries = new HashMap<>();

    DiskCache(Context context) {
    }

    @Override
    public CachedAd get(String key) {
        return entries.get(key);
    }

    @Override
    public void put(String key, CachedAd ad) {
        entries.put(key, ad);
    }
}
