/*
 * Full-screen header for the short-video player. onPlayerStateChanged shows it only in
 * PLAYER_FULL_SCREEN and hides it in any other player state, whatever the play state. setTitle
 * fills the title, and the back button passes taps to the listener set with
 * setOnBackClickListener; with none set, taps do nothing.
 */
package cc.yf.ui.video.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.yf.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The bar over the short-video player in full screen: the episode's title and a back button. It
 * shows only while the player is in full screen.
 */
public class TikTokFullscreenControlView extends FrameLayout implements IControlComponent {
    private final TextView titleView;
    /**
     * May stay null; the click handler checks it before calling.
     */
    private OnBackClickListener backListener;

    public interface OnBackClickListener {
        void onBackClick();
    }

    public TikTokFullscreenControlView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_fullscreen_control, this, true);
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.im_back).setOnClickListener(v -> {
            if (backListener != null) {
                backListener.onBackClick();
            }
        });
        // Starts hidden until the player reports full screen.
        setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backListener = listener;
    }

    /**
     * Needs no ControlWrapper: the back tap goes to the listener, not to the player.
     */
    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // Normal or any other player state hides the bar.
        setVisibility(playerState == VideoView.PLAYER_FULL_SCREEN ? VISIBLE : GONE);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
