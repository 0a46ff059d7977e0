package cc.yf.ui.video.ui.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * The short-video player's controller. It has no views of its own: each page's TikTokView is
 * handed to it as a dissociated component when that page starts playing (the player's release
 * drops it again), and the fullscreen bar while in full screen.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
