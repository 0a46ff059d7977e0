// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad.internal.view;

import android.view.View;

/** What an ad shows. */
public interface AdContent {
    int getCreativeHeight();

    int getCreativeWidth();

    View getView();

    boolean isFinished();

    void clearViews();

    void onShown();

    void onReset();

    AdWebView getAdWebView();
}
