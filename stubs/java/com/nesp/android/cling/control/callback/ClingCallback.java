// Stand-in for the DLNA casting library: an action that answers with a result (onResult).
package com.nesp.android.cling.control.callback;

import com.nesp.android.cling.entity.ClingResponse;

public interface ClingCallback extends ActionCallback {
    void onResult(ClingResponse response);
}
