package cc.yf.ui.video.ui.cl;

import android.content.Context;

/**
 * The player's controller: DKPlayer's standard controller (gestures, lock button, loading) that
 * the player screen fills with its own control components.
 */
public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }
}
