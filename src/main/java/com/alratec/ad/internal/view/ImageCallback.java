/*
 * Handles AdImageLoader results for one ImageView of an AdWebView. A failure tells the container
 * at once that the image did not load; a success first blurs the bitmap and continues in
 * BitmapCallback.
 */
package com.alratec.ad.internal.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alratec.ad.AdHelpers.BitmapUtils;
import com.alratec.ad.internal.util.AdImageLoader;

class ImageCallback implements AdImageLoader.ImageLoaderCallback {

    final ImageView imageView;

    final AdWebView adWebView;

    ImageCallback(final AdWebView adContentInfo, final ImageView imageView) {
        this.adWebView = adContentInfo;
        this.imageView = imageView;
    }

    @Override
    public void onFailure() {
        if (adWebView.adContainer != null) {
            adWebView.adContainer.setImageLoaded(false);
            adWebView.adContainer.onImageLoadFinished();
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The view is not updated here; BitmapCallback receives both the blurred and the original
        // bitmap.
        BitmapUtils.blur(adWebView.context, bitmap, new BitmapCallback(this, bitmap));
    }
}
