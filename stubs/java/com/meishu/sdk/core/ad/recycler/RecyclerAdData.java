// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import standin.AdPlaceholder;

/** A loaded feed ad; its data is itself, with the price as text. */
public class RecyclerAdData {
    private final String pid;

    RecyclerAdData(String pid) {
        this.pid = pid;
    }

    public RecyclerAdData getData() {
        return this;
    }

    public String getEcpm() {
        return String.valueOf(AdPlaceholder.price(pid));
    }

    public void sendLossNotification(Map<String, Object> info) {
        AdPlaceholder.notice(pid, "loss " + info);
    }

    /** Puts the ad in the container (clickViews: more views of the app's that click it; none here). */
    public void bindAdToView(Context context, ViewGroup container, View clickViews, RecylcerAdInteractionListener listener) {
        container.removeAllViews();
        container.addView(AdPlaceholder.view(context, listener::onAdExposure, listener::onAdClicked));
    }
}
