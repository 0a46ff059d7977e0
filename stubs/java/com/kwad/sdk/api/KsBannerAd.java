// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.AdPlaceholder;

public class KsBannerAd {
    public interface BannerAdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClose();
        void onAdShowError(int code, String extra);
    }

    private final String posId;

    KsBannerAd(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdPlaceholder.price(posId);
    }

    /**
     * The play config is ignored here, while the real SDK applies its sound setting to the banner
     * video.
     */
    public View getView(Activity activity, BannerAdInteractionListener listener, KsAdVideoPlayConfig config) {
        return AdPlaceholder.view(activity, listener::onAdShow, listener::onAdClicked);
    }

    public void setBidEcpm(int bidEcpm, int highestLossEcpm) {
        AdPlaceholder.notice(posId, "win " + bidEcpm + " " + highestLossEcpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        AdPlaceholder.notice(posId, "loss " + reason);
    }
}
