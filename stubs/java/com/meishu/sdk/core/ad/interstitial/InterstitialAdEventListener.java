// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface InterstitialAdEventListener {
    void onAdReady(InterstitialAd ad);
    void onAdError(AdErrorInfo error);
}
