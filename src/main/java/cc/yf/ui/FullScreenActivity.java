/*
 * Builds a VideoView in code as the whole content and attaches a standard controller titled from
 * the intent. It then plays the file path given to start in full screen at once. The activity's
 * pause, resume and destroy callbacks are passed on to the player.
 */
package cc.yf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * Plays a downloaded file full screen with DKPlayer's standard controls; back closes it.
 */
public class FullScreenActivity extends AppCompatActivity {

    private VideoView mVideoView;

    /**
     * The only place the filePath and title extras are set; onCreate reads both back.
     */
    public static void start(Context context, String filePath, String title) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.putExtra("filePath", filePath);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoView = new VideoView(this);
        setContentView(mVideoView);
        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent(getIntent().getStringExtra("title"), false);
        mVideoView.setVideoController(controller);
        mVideoView.setUrl(getIntent().getStringExtra("filePath"));
        // Full screen is entered before playback begins.
        mVideoView.startFullScreen();
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player once the activity ends.
        mVideoView.release();
    }
}
