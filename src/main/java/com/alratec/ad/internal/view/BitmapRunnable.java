/*
 * Runs on the UI thread to finish placing a loaded image. The blurred bitmap, if any, becomes the
 * ImageView background and the original bitmap its image, and then the container is told the load
 * finished. If any step throws, the load is reported as failed.
 */
package com.alratec.ad.internal.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

class BitmapRunnable implements Runnable {

    final BitmapCallback bitmapCallback;

    final Bitmap bitmap;

    BitmapRunnable(final BitmapCallback bitmapCallback, Bitmap bitmap) {
        this.bitmapCallback = bitmapCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        try {

            // With no blurred bitmap the background is left alone, but the original image is still
            // set.
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmapCallback.imageCallback.adWebView.context.getResources(), bitmap);

                bitmapCallback.imageCallback.imageView.setBackground(bitmapDrawable);

            }
            // The original bitmap comes from the BitmapCallback, not from the blurred bitmap
            // passed into this runnable.
            bitmapCallback.imageCallback.imageView.setImageBitmap(bitmapCallback.bitmap);

            if (bitmapCallback.imageCallback.adWebView.adContainer != null) {
                bitmapCallback.imageCallback.adWebView.adContainer.setImageLoaded(true);
                bitmapCallback.imageCallback.adWebView.adContainer.onImageLoadFinished();
            }
        } catch (Exception e) {

            // Both the success path and the failure path end in onImageLoadFinished, so the
            // container gets one completion call per image either way.
            if (bitmapCallback.imageCallback.adWebView.adContainer != null) {
                bitmapCallback.imageCallback.adWebView.adContainer.setImageLoaded(false);
                bitmapCallback.imageCallback.adWebView.adContainer.onImageLoadFinished();
            }

        }


    }
}
