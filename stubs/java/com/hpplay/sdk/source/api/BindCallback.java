// Stand-in for the Lelink casting SDK: the bind result callback (see p).
package com.hpplay.sdk.source.api;

public interface BindCallback {
    void onBind(boolean success);
}
