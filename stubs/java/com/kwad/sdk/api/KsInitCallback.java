// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

public interface KsInitCallback {
    void onSuccess();
    void onFail(int code, String msg);
}
