// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad.internal;

public enum AssetType {
    IMAGE, VIDEO
}
