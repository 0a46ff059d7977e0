// Stand-in for the DLNA casting library: the answer to a control action.
package com.nesp.android.cling.control.callback;

import com.nesp.android.cling.entity.ClingResponse;

public interface ActionCallback {
    void onSuccess(ClingResponse response);

    void onFailure(ClingResponse response);
}
