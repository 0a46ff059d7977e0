/*
 * Error overlay for the player controller. onPlayStateChanged shows it and starts the countdown
 * timer on STATE_ERROR, and hides it and cancels the timer on STATE_IDLE. The timer given to
 * setCountTimer writes the seconds left on each tick and calls retry when it finishes; the retry
 * button also calls retry. retry cancels the timer, hides the view and asks the attached
 * ControlWrapper to replay, so attach must have run before either path fires.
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
import cc.yf.util.SourceCheckTimer;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Shown when the episode can't be played. The countdown timer runs while it shows and then tries
 * the episode again; the retry button does so at once.
 */
public class ErrorView extends FrameLayout implements IControlComponent {
    /**
     * Set by attach; retry replays through it.
     */
    private ControlWrapper mControlWrapper;
    private SourceCheckTimer countTimer;
    private final TextView tvCountdown;

    public ErrorView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_error_view, this, true);
        tvCountdown = findViewById(R.id.tv_error_countdown);
        findViewById(R.id.tv_error_retry).setOnClickListener(v -> retry());
        setVisibility(GONE);
    }

    public void setCountTimer(SourceCheckTimer countTimer) {
        this.countTimer = countTimer;
        countTimer.setListener(new SourceCheckTimer.Listener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds, so a part second left counts as a full one: 1500 ms
                // gives (1500 + 999) / 1000 = 2, 1000 ms gives 1, 1 ms gives 1.
                tvCountdown.setText((millisUntilFinished + 999) / 1000 + "秒后重试");
            }

            @Override
            public void onFinish() {
                retry();
            }
        });
    }

    private void retry() {
        if (countTimer != null) {
            // Cancelled first, so a tap on the retry button doesn't leave the countdown running on
            // to a second replay.
            countTimer.cancel();
        }
        setVisibility(GONE);
        // false keeps the saved position, so playback resumes where it failed rather than from the
        // start.
        mControlWrapper.replay(false);
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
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
        if (playState == VideoView.STATE_ERROR) {
            // Raised above the other control components so the overlay is not hidden behind them.
            bringToFront();
            setVisibility(VISIBLE);
            if (countTimer != null) {
                countTimer.start();
            }
        } else if (playState == VideoView.STATE_IDLE) {
            // On the return to idle, the overlay and its countdown are dropped so they don't
            // outlive the failed attempt.
            setVisibility(GONE);
            if (countTimer != null) {
                countTimer.cancel();
            }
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
