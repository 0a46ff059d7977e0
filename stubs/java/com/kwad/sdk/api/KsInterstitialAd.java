// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.AdPlaceholder;

/** The interstitial: a full-screen placeholder that stays until closed. */
public class KsInterstitialAd {
    public interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onAdClosed();
        void onPageDismiss();
        void onVideoPlayStart();
        void onVideoPlayEnd();
        void onVideoPlayError(int code, int extra);
        void onSkippedAd();
    }

    private final String posId;
    private AdInteractionListener listener;

    KsInterstitialAd(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdPlaceholder.price(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The play config is ignored here, unlike the real SDK, which applies its sound and
     * orientation settings.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdPlaceholder.screen(activity, listener::onAdShow, listener::onAdClicked, null, () -> {
            listener.onAdClosed();
            listener.onPageDismiss();
        });
    }

    public void setBidEcpm(int bidEcpm, int highestLossEcpm) {
        AdPlaceholder.notice(posId, "win " + bidEcpm + " " + highestLossEcpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        AdPlaceholder.notice(posId, "loss " + reason);
    }
}
