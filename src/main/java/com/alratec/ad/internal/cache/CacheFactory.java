/*
 * Creates PageCache instances: a NullPageCache that keeps nothing, or a DiskCache built from the
 * given Context.
 */
package com.alratec.ad.internal.cache;

import android.content.Context;

public class CacheFactory {

    public static PageCache createNullCache() {
        return new NullPageCache();
    }

    public static PageCache createDiskCache(final Context context) {
        return new DiskCache(context);
    }
}
