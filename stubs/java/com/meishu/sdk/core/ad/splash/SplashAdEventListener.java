// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface SplashAdEventListener {
    void onAdReady(ISplashAd ad);
    void onAdError(AdErrorInfo error);
}
