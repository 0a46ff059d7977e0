/*
 * Contract for storing and fetching a CachedAd under a string key.
 */
package com.alratec.ad.internal.cache;

import com.alratec.ad.internal.cache.CachedAd;

public interface PageCache
{
    CachedAd get(final String key);

    void put(final String key, final CachedAd ad);
}
