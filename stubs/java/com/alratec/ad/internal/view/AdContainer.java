// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad.internal.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alratec.ad.internal.AdFormat;

/** The view an ad is shown in; it shows the ad's layout and nothing more (no overlay, no countdown). */
public class AdContainer extends FrameLayout {
    public interface AdDispatcher {
        void onImpression(boolean result);

        void onAdClicked();
    }

    public boolean hasImageAd;
    private final AdFormat mediaType;
    private final AdDispatcher dispatcher;
    private AdWebView adWebView;
    private boolean clicked;
    private boolean imageLoaded;

    public AdContainer(Context context, AdFormat mediaType, AdDispatcher dispatcher) {
        super(context);
        this.mediaType = mediaType;
        this.dispatcher = dispatcher;
    }

    public void setAdWebView(AdWebView adWebView) {
        this.adWebView = adWebView;
    }

    public boolean isDispatchEnabled() {
        return dispatcher != null;
    }

    public AdDispatcher getAdDispatcher() {
        return dispatcher;
    }

    public void setIsClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean getOpensNativeBrowser() {
        return false;
    }

    public View getSplashParent() {
        return null;
    }

    public AdFormat getMediaType() {
        return mediaType;
    }

    public void setupAdView(FrameLayout layout) {
        addView(layout);
    }

    public void setupOverlay(FrameLayout layout) {
    }

    public void setupControls(FrameLayout layout) {
    }

    public void showInterstitialCountdown(int skipOffset, int totalDuration, FrameLayout layout) {
    }

    public void showRewardCountdown(int totalDuration, int skipOffset, int duration) {
    }

    public void setImageLoaded(boolean imageLoaded) {
        this.imageLoaded = imageLoaded;
    }

    public void onImageLoadFinished() {
    }
}
