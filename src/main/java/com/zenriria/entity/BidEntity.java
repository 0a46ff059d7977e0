/*
 * Immutable bid record of an eCPM, an ad id and a platform type; only the type and eCPM have
 * getters, so adId shows up only in toString.
 */
package com.zenriria.entity;

import com.zenriria.ads.AdType;

/**
 * description   :竞价信息
 */
public class BidEntity {
    private int ecpm;
    private String adId;
    private AdType adType;

    /**
     * The bidEcmp argument is stored as the ecpm field.
     */
    public BidEntity(int bidEcmp, String adId, AdType adType) {
        this.ecpm = bidEcmp;
        this.adId = adId;
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return "BidEntity{" +
                "eCPM=" + ecpm +
                ", adId='" + adId + '\'' +
                ", adType=" + adType +
                '}';
    }
}
