// Stand-in for the DLNA casting library: controls of the stand-in device. Every action succeeds
// and answers once, asynchronously on the main looper; the position advances with the clock while
// playing. The stand-in media is LENGTH_MS long. Nothing is sent anywhere.
package com.nesp.android.cling.control;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.nesp.android.cling.control.callback.ActionCallback;
import com.nesp.android.cling.control.callback.ClingCallback;
import com.nesp.android.cling.entity.ClingResponse;
import com.nesp.android.cling.entity.PositionInfo;

public class ClingPlayControl {
    public static final long LENGTH_MS = 10 * 60 * 1000;

    private String url;
    private boolean playing;
    /** Position at startedAt, and the clock time it was taken (while playing). */
    private long position;
    private long startedAt;
    private int volume;
    private boolean mute;

    public void setMediaUrl(String url, String title, ActionCallback callback) {
        this.url = url;
        playing = false;
        position = 0;
        setPlaying(true);
        succeed(callback);
    }

    public void play(ActionCallback callback) {
        setPlaying(true);
        succeed(callback);
    }

    public void pause(ActionCallback callback) {
        setPlaying(false);
        succeed(callback);
    }

    public void stop(ActionCallback callback) {
        setPlaying(false);
        url = null;
        position = 0;
        succeed(callback);
    }

    public void seekTo(int ms, ActionCallback callback) {
        position = Math.min(ms, LENGTH_MS);
        startedAt = SystemClock.uptimeMillis();
        succeed(callback);
    }

    public void setVolume(int volume, ActionCallback callback) {
        this.volume = volume;
        succeed(callback);
    }

    public void setMute(boolean mute, ActionCallback callback) {
        this.mute = mute;
        succeed(callback);
    }

    /** Answers onResult with the position; with no media both numbers are 0. */
    public void getPositionInfo(ClingCallback callback) {
        PositionInfo info = url == null ? new PositionInfo(0, 0) : new PositionInfo(now(), LENGTH_MS);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(info));
    }

    private long now() {
        return playing ? Math.min(LENGTH_MS, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    private void setPlaying(boolean play) {
        position = now();
        startedAt = SystemClock.uptimeMillis();
        playing = play && url != null;
    }

    private static void succeed(ActionCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new ClingResponse()));
    }
}
