// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad;

import android.view.View;
import android.widget.TextView;

import com.alratec.ad.internal.view.AdContent;
import com.alratec.ad.internal.view.AdWebView;

/** A video page: a plain "Ad" placeholder in the ad's layout; nothing is played. */
public class VideoPlayer implements AdContent {
    private final AdWebView adWebView;
    private TextView view;

    public VideoPlayer(AdWebView adWebView) {
        this.adWebView = adWebView;
    }

    public void loadVideo(String url) {
        if (view == null) {
            view = new TextView(adWebView.getContext());
            view.setText("Ad");
            if (adWebView.layout != null) {
                adWebView.layout.addView(view);
            }
        }
    }

    @Override
    public int getCreativeHeight() {
        return adWebView.getCreativeHeight();
    }

    @Override
    public int getCreativeWidth() {
        return adWebView.getCreativeWidth();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public void clearViews() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public AdWebView getAdWebView() {
        return adWebView;
    }
}
