package cc.yf.ui.video.ui.component;

import android.content.Context;

/**
 * Shown when an episode has played to its end: DKPlayer's complete view (replay, leave full
 * screen).
 */
public class CompleteView extends xyz.doikki.videocontroller.component.CompleteView {

    public CompleteView(Context context) {
        super(context);
    }
}
