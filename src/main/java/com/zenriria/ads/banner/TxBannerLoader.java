/*
 * Loads a banner as a UnifiedBannerView and later adds that view to a container. All SDK callbacks
 * come through the listener given to the view's constructor: receipt stores the view's eCPM and
 * passes it to the caller, and exposure reports it with the position. After a load the caller
 * either sends a loss notice with its own price through notifyLoss or, through showAd, may send a
 * win notice with this banner's eCPM.
 */
package com.zenriria.ads.banner;

import android.app.Activity;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.InteractionListener2;
import com.zenriria.net.AdReportApi;
import com.zenriria.util.SdkInitChecker;

class TxBannerLoader {
    private final String adTypeKey= String.valueOf(AdType.TX.getAdvertisementKey());
    private int ecpm;
    private UnifiedBannerView bannerView;
    void loadAd(Activity activity, String codeId, InteractionListener2 listener, String posId, int position, LoadListener loadListener) {
        // Each call builds a new view and replaces the field; the listener captures this call's
        // ids and position.
        bannerView = new UnifiedBannerView(activity, codeId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // Stored so the exposure report and the win notice use the same price.
                ecpm = bannerView.getECPM();
                AdReportApi.reportSuccess(4, 3, "tx_banner", codeId, adTypeKey, posId);
                loadListener.onAdLoaded(ecpm);
            }
            @Override
            public void onNoAD(AdError adError) {
                AdReportApi.reportFailure(4, 3, "tx_banner", codeId, adTypeKey, posId, adError.getErrorCode(), adError.getErrorMsg());
                loadListener.onAdFailed(new AdError2(adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADExposure() {
                listener.onShow();
                AdReportApi.reportSuccessWithCodes(4, 0, "tx_banner", codeId, adTypeKey, posId, ecpm, position);

            }

            @Override
            public void onADClosed() {
                listener.onClose();
            }

            @Override
            public void onADClicked() {
                listener.onClick();
                AdReportApi.reportSuccess(4, 2, "tx_banner", codeId, adTypeKey, posId);
            }

            @Override
            public void onADLeftApplication() {

            }
        });

        bannerView.setLoadAdParams(SdkInitChecker.getLoadAdParams("banner"));
        bannerView.setRefresh(0);
        AdReportApi.reportSuccess(4, 1, "tx_banner", codeId, adTypeKey, posId);

        // The load starts only after the params are set and the start is reported.
        bannerView.loadAD();
    }

    void notifyLoss(int ecpm) {
        // The price sent is the caller's argument, not this banner's stored eCPM.
        bannerView.sendLossNotification(ecpm, 1, null);
    }

    void showAd(Activity activity, ViewGroup group, boolean isSentWinNotification) {
        group.removeAllViews();
        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        // Full screen width, with height width / 6.4 rounded, e.g. 1080 px wide gives 1080 x 169.
        group.addView(bannerView, new FrameLayout.LayoutParams(outSize.x, Math.round(outSize.x / 6.4f)));
        // The win notice is sent only when the caller asks, and carries this banner's own eCPM.
        if (isSentWinNotification) {
            bannerView.sendWinNotification(ecpm);
        }
    }
}
