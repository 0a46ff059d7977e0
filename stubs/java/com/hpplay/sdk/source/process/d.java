// Stand-in for the Lelink casting SDK: its process holder; F() instance, getContext() the context
// the SDK was bound with (null before p.r).
package com.hpplay.sdk.source.process;

import android.content.Context;

public class d {
    private static final d INSTANCE = new d();
    private Context context;

    public static d F() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
