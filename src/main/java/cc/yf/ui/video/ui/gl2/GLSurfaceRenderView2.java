package cc.yf.ui.video.ui.gl2;

import android.content.Context;

import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * The render view the player is given: DKPlayer's TextureView renderer, with no GL filter of its
 * own.
 */
public class GLSurfaceRenderView2 extends TextureRenderView {

    public GLSurfaceRenderView2(Context context) {
        super(context);
    }
}
