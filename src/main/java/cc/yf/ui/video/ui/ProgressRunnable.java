/*
 * Polls the cast device for its position once a second, handing each reply to a new
 * PositionCallback that updates the cast panel.
 */
package cc.yf.ui.video.ui;

import android.widget.TextView;

import com.google.android.material.slider.Slider;

/**
 * 每秒查询一次投屏设备的播放进度
 */
class ProgressRunnable implements Runnable {
    final PlayerActivityJava activity;
    final TextView totalTimeView;
    final TextView currentTimeView;
    final Slider slider;

    ProgressRunnable(PlayerActivityJava activity, TextView totalTimeView, TextView currentTimeView, Slider slider) {
        this.activity = activity;
        this.totalTimeView = totalTimeView;
        this.currentTimeView = currentTimeView;
        this.slider = slider;
    }

    @Override
    public void run() {
        // Reschedules itself after each query until stopProgressUpdate removes the pending post.
        activity.mClingPlayControl.getPositionInfo(new PositionCallback(this));
        if (activity.mProgressHandler != null) {
            activity.mProgressHandler.postDelayed(this, 1000);
        }
    }
}
