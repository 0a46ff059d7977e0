// Stand-in for the Octopus ad SDK (obfuscated names): plain placeholder ads, no network (see standin/AdPlaceholder).
package com.alratec.ad;

import android.content.Context;
import android.view.View;

import com.alratec.ad.internal.p.a_2;

import standin.AdPlaceholder;

/** A loaded native (feed or banner) ad: b() binds its listener, d() is its view. */
public class NativeAdResponse {
    private final Context context;
    private a_2 listener;
    private View view;

    NativeAdResponse(Context context) {
        this.context = context;
    }

    public void b(a_2 listener) {
        this.listener = listener;
    }

    public View d() {
        if (view == null) {
            view = AdPlaceholder.view(context, () -> listener.onADExposed(), () -> listener.onAdClick());
        }
        return view;
    }
}
