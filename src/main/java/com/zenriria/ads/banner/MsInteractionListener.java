/*
 * Forwards click, exposure and close events of a loaded banner to the caller's listener, reporting
 * clicks and exposures with the ids held by the event listener.
 */
package com.zenriria.ads.banner;

import com.meishu.sdk.core.loader.InteractionListener;
import com.zenriria.net.AdReportApi;

class MsInteractionListener implements InteractionListener {

    final MsBannerEventListener eventListener;

    MsInteractionListener(MsBannerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onAdClicked() {
        AdReportApi.reportSuccess(4, 2, "ms_banner", eventListener.adSlotId, eventListener.loader.adTypeKey, eventListener.posId);
        eventListener.listener.onClick();
    }

    @Override
    public void onAdExposure() {
        // ecpm is read from the loader when the exposure fires, so it reflects the most recent
        // onAdReady.
        AdReportApi.reportSuccessWithAdCode(4, 0, "ms_banner", eventListener.adSlotId, eventListener.loader.adTypeKey, eventListener.posId, eventListener.loader.ecpm);
        eventListener.listener.onShow();
    }

    @Override
    public void onAdClosed() {
        eventListener.listener.onClose();
    }
}
