// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad.model;

/** Where a click touched the ad. */
public class TouchEvent {
    public final float x;
    public final float y;

    public TouchEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
