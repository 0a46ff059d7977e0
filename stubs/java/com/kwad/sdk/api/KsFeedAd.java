// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import standin.AdPlaceholder;

/**
 * A placeholder feed ad priced by its position id; set the listener before getFeedView, which
 * binds its show and click callbacks.
 */
public class KsFeedAd {
    public interface AdInteractionListener {
        void onDislikeClicked();
        void onDownloadTipsDialogDismiss();
        void onDownloadTipsDialogShow();
        void onAdShow();
        void onAdClicked();
    }

    private final String posId;
    private AdInteractionListener listener;

    KsFeedAd(String posId) {
        this.posId = posId;
    }

    public int getECPM() {
        return AdPlaceholder.price(posId);
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        return AdPlaceholder.view(context, listener::onAdShow, listener::onAdClicked);
    }

    public void setBidEcpm(int bidEcpm, int highestLossEcpm) {
        AdPlaceholder.notice(posId, "win " + bidEcpm + " " + highestLossEcpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        AdPlaceholder.notice(posId, "loss " + reason);
    }
}
