package com.zenriria.entity;

import com.zenriria.ads.AdType;

/**
 * description   :广告平台的eCPM及广告类型
 */
public class ExpEntity {
    /**
     * Package-private fields with no getters, so they can only be read inside com.zenriria.entity.
     */
    int ecpm;
    AdType adType;

    public ExpEntity(int eCpm, AdType adType) {
        this.ecpm = eCpm;
        this.adType = adType;
    }

    @Override
    public String toString() {
        return "ExpEntity{" +
                "eCpm=" + ecpm +
                ", adType=" + adType +
                '}';
    }
}
