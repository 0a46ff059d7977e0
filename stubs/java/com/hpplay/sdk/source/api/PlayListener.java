// Stand-in for the Lelink casting SDK: the play callback (see p).
package com.hpplay.sdk.source.api;

public interface PlayListener {
    void onStart();

    void onStop();
}
