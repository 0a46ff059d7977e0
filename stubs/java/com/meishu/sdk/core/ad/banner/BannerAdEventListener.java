// Stand-in for the Meishu ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.meishu.sdk.core.ad.banner;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface BannerAdEventListener {
    void onAdReady(IBannerAd ad);
    void onAdError(AdErrorInfo error);
}
