// Stand-in for the CSJ (Pangle) ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import standin.AdPlaceholder;

/**
 * Builds a placeholder splash view that reports show, click and close to the listener, closing
 * always with type 1.
 */
public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final Context context;
    private final String codeId;
    private SplashAdListener listener;

    CSJSplashAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager(codeId);
    }

    public View getSplashView() {
        return AdPlaceholder.splash(context, () -> listener.onSplashAdShow(this),
                () -> listener.onSplashAdClick(this), () -> listener.onSplashAdClose(this, 1));
    }
}
