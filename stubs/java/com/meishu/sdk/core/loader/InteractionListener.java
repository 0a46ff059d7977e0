// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.loader;

public interface InteractionListener {
    void onAdExposure();
    void onAdClosed();
    void onAdClicked();
}
