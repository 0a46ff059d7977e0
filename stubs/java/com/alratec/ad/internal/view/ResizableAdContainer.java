// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad.internal.view;

import android.content.Context;

import com.alratec.ad.internal.AdFormat;

public class ResizableAdContainer extends AdContainer {
    private final boolean resizeAdToFitContainer;

    public ResizableAdContainer(Context context, AdFormat mediaType, AdDispatcher dispatcher, boolean resizeAdToFitContainer) {
        super(context, mediaType, dispatcher);
        this.resizeAdToFitContainer = resizeAdToFitContainer;
    }

    public boolean getResizeAdToFitContainer() {
        return resizeAdToFitContainer;
    }
}
