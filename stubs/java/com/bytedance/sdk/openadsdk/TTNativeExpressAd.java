// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import standin.AdPlaceholder;

/** A banner or feed ad: its express view is the placeholder; render reports success. */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    private final Context context;
    private final String codeId;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = AdPlaceholder.view(context, () -> listener.onAdShow(view, 2), () -> listener.onAdClicked(view, 2));
        }
        return view;
    }

    public void render() {
        View v = getExpressAdView();
        // Width -1 and height -2 are fixed here, where the CSJ SDK reports the rendered size in
        // dp.
        AdPlaceholder.post(() -> listener.onRenderSuccess(v, -1, -2), 0);
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager(codeId);
    }

    public int getInteractionType() {
        return 2;
    }

    /**
     * Does nothing here; in the CSJ SDK this sets how often a carousel banner turns.
     */
    public void setSlideIntervalTime(int ms) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void destroy() {
    }
}
