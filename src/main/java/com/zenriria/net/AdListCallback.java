/*
 * Receives the result of AdReportApi.fetchAdList: parsed data or a failure.
 */
package com.zenriria.net;

import com.zenriria.network.bean.DataBean;

/**
 * description  :广告列表请求回调
 */

public interface AdListCallback {
    void onSuccess(DataBean data);

    void onFailed();
}
