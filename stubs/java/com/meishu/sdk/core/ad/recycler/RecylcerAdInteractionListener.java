// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.recycler;

public interface RecylcerAdInteractionListener {
    void onAdExposure();
    void onAdClicked();
    void onAdRenderFailed();
    void onAdClosed();
}
