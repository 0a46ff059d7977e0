/*
 * Pause-ad layer for the DKPlayer controller: it starts hidden and reacts only to play-state
 * changes. Entering the paused state brings it above the other components, shows it and asks
 * AdManager for a banner in its container. Any other play state, or the close button, hides it and
 * removes the banner views, so each pause requests a new banner.
 */
package cc.yf.ui.video.ui.component;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cc.yf.R;
import cc.yf.advert.AdManager;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The pause ad: while the video is paused a banner ad shows over it; the close button or playing
 * again takes it away.
 */
public class AdvView extends FrameLayout implements IControlComponent {
    private final FrameLayout container;

    public AdvView(@NonNull Activity context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_adv_view, this, true);
        container = findViewById(R.id.fl_adv_container);
        findViewById(R.id.iv_adv_close).setOnClickListener(v -> hideAd());
        setVisibility(GONE);
    }

    /**
     * Clearing the container leaves it empty for the banner requested on the next pause.
     */
    private void hideAd() {
        setVisibility(GONE);
        container.removeAllViews();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PAUSED) {
            // bringToFront puts the ad above the controller's other views.
            bringToFront();
            setVisibility(VISIBLE);
            AdManager.getInstance().showBanner(getContext(), container, null);
        } else {
            hideAd();
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
