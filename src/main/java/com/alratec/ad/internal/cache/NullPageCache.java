/*
 * A PageCache that keeps nothing: put discards its value, and get returns null for every key, so
 * every lookup misses.
 */
package com.alratec.ad.internal.cache;

import com.alratec.ad.internal.cache.CachedAd;

public class NullPageCache implements PageCache
{
    /**
     * {@inheritDoc}
     */
    @Override
    public CachedAd get(final String key)
    {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void put(final String key, final CachedAd value)
    {
    }
}
