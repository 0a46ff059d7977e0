/*
 * Process-wide holder for the ad data fetched at startup, created lazily with double-checked
 * locking. AdSdkInitializer stores the fetched DataBean through setData. findAdSpace then looks up
 * an ad space by its advert string.
 */
package com.zenriria;

import com.zenriria.network.bean.DataBean;

/** 广告数据管理类 */
public class AdDataManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile AdDataManager instance = null;

    private DataBean data;

    private AdDataManager() {
        super();
    }

    public static AdDataManager getInstance() {
        if (instance == null) {
            synchronized (AdDataManager.class) {
                if (instance == null) {
                    //创建Singleton的一个实例
                    instance = new AdDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first space whose advert string equals the argument, and null for a null or
     * empty list or no match; setData must have run first, because data is dereferenced without a
     * check.
     */
    public DataBean.AdSpaceListDTO findAdSpace(String advert) {
        if (data.getAdSpaceList() == null || data.getAdSpaceList().size() == 0) {
            return null;
        }

        for (DataBean.AdSpaceListDTO dto : data.getAdSpaceList()) {
            if (dto.getAdvertStr().equals(advert)) {
                return dto;
            }
        }

        return null;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
