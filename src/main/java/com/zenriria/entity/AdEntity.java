/*
 * Immutable holder that pairs an ad id with its eCPM and platform type, all set once in the
 * constructor and read through getters.
 */
package com.zenriria.entity;

import com.zenriria.ads.AdType;

/**
 * description   :广告信息：广告id、eCPM、广告类型
 */
public class AdEntity {

    String adId;
    int ecpm;
    AdType adType;

    public AdEntity(String adId, int ecpm, AdType adType) {
        this.adId = adId;
        this.ecpm = ecpm;
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getEcpm() {
        return ecpm;
    }
}
