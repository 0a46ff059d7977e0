/*
 * Cover layer shown while the player is idle or preparing, and kept up while casting. setupView
 * creates the adapter that getmAdapter hands out, and callers fill it with status lines.
 * showCastingState sets a flag that onPlayStateChanged honours, so later play states keep the
 * cover visible until hideCastingState clears it.
 */
package cc.yf.ui.video.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.PrepareAdapter;

import java.util.ArrayList;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Covers the player with the cover image (thumb) and the lines of what the player is doing
 * (parsing, playing) until the episode plays, and while the episode is cast to a device.
 */
public class PrepareView extends FrameLayout implements IControlComponent {
    private PrepareAdapter mAdapter;
    private final RecyclerView rvPrepare;
    private final TextView tvCasting;
    /**
     * While true, onPlayStateChanged keeps the view visible whatever the play state.
     */
    private boolean casting;

    public PrepareView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_prepare_view, this, true);
        rvPrepare = findViewById(R.id.rv_prepare);
        tvCasting = findViewById(R.id.tv_casting);
    }

    /**
     * Lists the lines of getmAdapter under the cover.
     */
    public void setupView() {
        mAdapter = new PrepareAdapter(new ArrayList<>());
        rvPrepare.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPrepare.setAdapter(mAdapter);
    }

    /**
     * Null until setupView has run.
     */
    public PrepareAdapter getmAdapter() {
        return mAdapter;
    }

    /** Keeps the cover up: the episode plays on the device. */
    public void showCastingState() {
        casting = true;
        tvCasting.setVisibility(VISIBLE);
        // Shown at once rather than waiting for the next play state.
        setVisibility(VISIBLE);
    }

    public void hideCastingState() {
        casting = false;
        // Only the label is hidden; whether the cover stays is decided at the next play state
        // change.
        tvCasting.setVisibility(GONE);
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
        boolean preparing = playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING;
        // Example: STATE_PLAYING while casting leaves it visible; STATE_PLAYING without casting
        // hides it.
        setVisibility(preparing || casting ? VISIBLE : GONE);
        if (preparing) {
            // Raised only while preparing; when it shows only for casting, its stacking order is
            // left as it is.
            bringToFront();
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
