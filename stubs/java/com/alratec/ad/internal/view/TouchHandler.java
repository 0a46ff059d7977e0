// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad.internal.view;

import android.view.MotionEvent;
import android.view.View;

import com.alratec.ad.model.TouchEvent;

/** A tap (touch up) on the view is a click, when touch is enabled. */
class TouchHandler implements View.OnTouchListener {
    interface TouchCallback {
        void onClick(View view, TouchEvent touchEvent);
    }

    private final boolean enabled;
    private final TouchCallback callback;

    TouchHandler(View view, boolean enabled, TouchCallback callback) {
        this.enabled = enabled;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (enabled && event.getAction() == MotionEvent.ACTION_UP) {
            callback.onClick(view, new TouchEvent(event.getX(), event.getY()));
        }
        return enabled;
    }
}
