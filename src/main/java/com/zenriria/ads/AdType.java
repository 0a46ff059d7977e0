package com.zenriria.ads;

/**
 * 广告平台。advertisementKey is the platform's source number in the ad configuration (source1 TX,
 * source2 CSJ, source3 KS, source5 BD, source6 ZY, source8 SIGMOB, source9 MS); reports send it as
 * their source field.
 */
public enum AdType {
    TX(1), CSJ(2), KS(3), BD(5), ZY(6), SIGMOB(8), MS(9);

    private final int advertisementKey;

    AdType(int advertisementKey) {
        this.advertisementKey = advertisementKey;
    }

    public int getAdvertisementKey() {
        return advertisementKey;
    }
}
