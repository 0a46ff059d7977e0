/*
 * Turns each position reply from the cast device into screen updates: a reply with a positive
 * duration stores the total on the activity for seeking and then, on the UI thread, writes both
 * time labels and the 0 to 100 slider.
 */
package cc.yf.ui.video.ui;

import android.util.Log;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.nesp.android.cling.control.callback.ClingCallback;
import com.nesp.android.cling.entity.ClingResponse;
import com.nesp.android.cling.entity.PositionInfo;

/**
 * 把投屏设备返回的播放进度显示到界面上
 */

class PositionCallback implements ClingCallback {
    final ProgressRunnable progressRunnable;

    PositionCallback(ProgressRunnable progressRunnable) {
        this.progressRunnable = progressRunnable;
    }

    @Override
    public void onResult(ClingResponse response) {
        if (response instanceof PositionInfo) {
            PositionInfo info = (PositionInfo) response;
            long curMs = info.getPosition(); // 当前毫秒
            long totalMs = info.getDuration(); // 总毫秒

            // A zero or missing duration is skipped, which also keeps the percentage below from
            // dividing by zero.
            if (totalMs > 0) {
                progressRunnable.activity.mTotalDuration = totalMs;
                final ProgressRunnable runnable = progressRunnable;
                final long finalTotalMs = totalMs;
                final long finalCurMs = curMs;

                // 在UI线程更新
                runnable.activity.runOnUiThread(() -> {
                    updateProgress(runnable.totalTimeView, finalTotalMs,
                            runnable.currentTimeView, finalCurMs,
                            runnable.slider);
                });
            }
        }
    }

    @Override
    public void onFailure(ClingResponse response) {
        Log.w(progressRunnable.activity.TAG, "getPositionInfo fail");
    }

    @Override
    public void onSuccess(ClingResponse response) {
    }

    private void updateProgress(TextView tvTotal, long totalMs,
                                TextView tvCurrent, long curMs, Slider seekBar) {
        // 更新文字
        String totalStr = progressRunnable.activity.formatTime(totalMs);
        tvTotal.setText(totalStr);

        // While the user drags, only the total label changes. Example: 30,000 of 120,000 ms gives
        // 25; values above 100 are clamped.
        if (!progressRunnable.activity.mIsSeekBarTracking) {
            String nowStr = progressRunnable.activity.formatTime(curMs);
            tvCurrent.setText(nowStr);

            // 更新进度条（0~100）
            float progress = (curMs / (float) totalMs) * 100f;
            seekBar.setValue(Math.min(progress, 100));
        }
    }
}
