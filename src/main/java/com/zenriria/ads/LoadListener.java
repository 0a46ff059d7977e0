/*
 * Callback for the outcome of a banner load: a loaded eCPM or an error.
 */
package com.zenriria.ads;

import com.zenriria.listener.AdError2;

public interface LoadListener {
    void onAdLoaded(int ecpm);
    void onAdFailed(AdError2 error2);
}
