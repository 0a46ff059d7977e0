package cc.yf.ui.video.ui;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Robolectric's media player, which also keeps the playback params (the speed) it is given. */
@Implements(MediaPlayer.class)
public class SpeedShadowMediaPlayer extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().setSpeed(1f);

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        this.params = params;
    }
}
