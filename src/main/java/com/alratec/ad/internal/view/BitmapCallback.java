/*
 * Receives the blurred bitmap from BitmapUtils.blur and passes it, together with the original
 * bitmap kept here, to BitmapRunnable on the UI thread.
 */
package com.alratec.ad.internal.view;

import android.graphics.Bitmap;

import com.alratec.ad.AdHelpers.BitmapUtils;

class BitmapCallback implements BitmapUtils.Listener {

    final ImageCallback imageCallback;

    final Bitmap bitmap;

    BitmapCallback(final ImageCallback imageCallback, Bitmap bitmap) {
        this.imageCallback = imageCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void onComplete(Bitmap blurBitmap) {
        Runnable runnable = new BitmapRunnable(this, blurBitmap);
        com.alratec.ad.utils.ThreadUtils.runOnUiThread(runnable);
    }
}
