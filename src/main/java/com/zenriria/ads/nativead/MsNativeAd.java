/*
 * Loads one native ad through a RecyclerMixAdLoader, reads its price, and binds it to a caller's
 * view group, sending load, show and click reports through AdReportApi. load sets the ids and the
 * adData field that reportLoss and bindView use, so both of those need a successful load first.
 * This class takes no position, so its show report carries only the price.
 */
package com.zenriria.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdEventListener;
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdLoader;
import com.meishu.sdk.core.ad.recycler.RecylcerAdInteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.NativeListener;
import com.zenriria.net.AdReportApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsNativeAd
{
    private RecyclerAdData adData;
    private int ecpm;
    private String requestId, placementId;

    private final String adKey = String.valueOf(AdType.MS.getAdvertisementKey());

    public void load(Activity activity, final String placementId, final String requestId, final LoadListener loadListener)
    {
        this.placementId = placementId;
        this.requestId = requestId;
        MsAdSlot adSlot = new MsAdSlot.Builder()
                .setPid(placementId)
                .setFetchCount(1)
                .build();
        // The loader is built first, and loadAd is called only after the report with second
        // argument 1 has been sent.
        com.meishu.sdk.core.loader.c_2<com.meishu.sdk.core.ad.recycler.a_2> loader =
                new RecyclerMixAdLoader(activity, adSlot, new RecyclerAdEventListener()
        {
            @Override
            public void onAdReady(List<RecyclerAdData> list)
            {
                // This report is sent on every ready callback, before the list is checked.
                AdReportApi.reportSuccess(5, 3, "ms_native", placementId, adKey, requestId);
                // A null or empty list is reported to the listener as a failed load.
                if (list == null || list.size() == 0)
                {
                    loadListener.onAdFailed(new AdError2(-1, "no ad returned"));
                    return;
                }
                adData = list.get(0);

                // The price is truncated to a whole number: "150.5" gives 150. A null or empty
                // value gives 0.
                if(adData.getData().getEcpm() != null && !"".equals(adData.getData().getEcpm()))
                    ecpm = (int) Double.parseDouble(adData.getData().getEcpm());
                else
                    ecpm = 0;

                loadListener.onAdLoaded(ecpm);
            }

            @Override
            public void onAdError(AdErrorInfo adErrorInfo)
            {
                AdReportApi.reportFailure(5, 3, "ms_native", placementId, adKey, requestId, adErrorInfo.getCode(), adErrorInfo.getMessage());
                // The code and message of the SDK error are passed unchanged to both the report
                // and the listener.
                loadListener.onAdFailed(new AdError2(adErrorInfo.getCode(),adErrorInfo.getMessage()));
            }
        });
        AdReportApi.reportSuccess(5, 1, "ms_native", placementId, adKey, requestId);
        loader.loadAd();
    }

    public void reportLoss(){
        Map<String, Object> lossMap = new HashMap<>();
        // The loss notice always carries the same two fixed values, whatever price the ad lost to.
        lossMap.put("lossReason", 1);
        lossMap.put("adnId", 2);
        adData.sendLossNotification(lossMap);
    }

    public void bindView(Context context, ViewGroup container, final NativeListener nativeListen)
    {
        // Events from the bound ad go to the NativeListener given here, and a close is forwarded
        // without a report.
        adData.bindAdToView(context, container, null, new RecylcerAdInteractionListener()
        {
            @Override
            public void onAdExposure()
            {
                // The exposure report carries the price parsed in onAdReady, or 0 when the ad gave
                // none.
                AdReportApi.reportSuccessWithAdCode(5, 0, "ms_native", placementId, adKey, requestId, ecpm);

                nativeListen.onShow();
            }

            @Override
            public void onAdClicked()
            {
                AdReportApi.reportSuccess(5, 2, "ms_native", placementId, adKey, requestId);

                nativeListen.onClick();
            }

            @Override
            public void onAdRenderFailed()
            {

            }

            @Override
            public void onAdClosed()
            {
                nativeListen.onClose();
            }
        });
    }
}
