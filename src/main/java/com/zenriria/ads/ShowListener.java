/*
 * Callback that receives the eCPM a banner reports when it is shown.
 */
package com.zenriria.ads;

public interface ShowListener {
    void onEcpmReceived(int ecpm);
}
