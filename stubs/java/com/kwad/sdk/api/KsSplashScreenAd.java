// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.AdPlaceholder;

/**
 * A placeholder splash priced by its position id; getView binds the listener's start, click and
 * end callbacks to the view.
 */
public class KsSplashScreenAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();
        void onAdShowEnd();
        void onAdShowError(int code, String extra);
        void onAdShowStart();
        void onSkippedAd();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
        void onDownloadTipsDialogCancel();
    }

    private final String posId;

    KsSplashScreenAd(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdPlaceholder.price(posId);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return AdPlaceholder.splash(context, listener::onAdShowStart, listener::onAdClicked, listener::onAdShowEnd);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        AdPlaceholder.notice(posId, "loss " + reason);
    }
}
