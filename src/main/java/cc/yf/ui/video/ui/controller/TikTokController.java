package cc.yf.ui.video.ui.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * The short-video player's controller. It has no views of its own: each page's TikTokView is
 * handed to it as a dissociated component when that page starts playing, and only the latest one
 * hears the player, so a page scrolled away no longer reacts to the next episode's states.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void addControlComponent(IControlComponent component, boolean isDissociate) {
        if (isDissociate) {
            removeAllDissociateComponents();
        }
        super.addControlComponent(component, isDissociate);
    }
}
