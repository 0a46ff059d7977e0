/*
 * Passes click, close and exposure of a shown Meishu interstitial on to the BannerListener held by
 * its MeishuEventListener, reading report values through that parent and its owner.
 */
package com.zenriria.ads.interstitial;

import com.meishu.sdk.core.loader.InteractionListener;
import com.zenriria.net.AdReportApi;

class MeishuInteractionListener implements InteractionListener {
    final MeishuEventListener parent;

    MeishuInteractionListener(MeishuEventListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAdClicked() {

        // Here the report comes before the listener call, the reverse of the Kuaishou and Tencent
        // handlers.
        AdReportApi.reportSuccess(parent.owner.reportChannel, 2, "zy_interstitial" , parent.codeId, parent.owner.adTypeKey, parent.owner.slotId);

        parent.listener.onClick();
    }

    @Override
    public void onAdClosed() {
        parent.listener.onClose();
    }

    @Override
    public void onAdExposure() {
        // Uses reportSuccessWithAdCode, which takes ecpm but no ad index, since this loader is
        // never given one.
        AdReportApi.reportSuccessWithAdCode(parent.owner.reportChannel, 0, "zy_interstitial" , parent.codeId, parent.owner.adTypeKey, parent.owner.slotId, parent.owner.ecpm);

        parent.listener.onShow();
    }

}
