// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.loader;

/** A loader of ads of type T. */
public interface c_2<T> {
    void loadAd();
}
