// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad.internal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

/** Fetches nothing: every load answers once, on the main looper, with a plain grey image. */
public class AdImageLoader {
    private static final AdImageLoader INSTANCE = new AdImageLoader();

    public interface ImageLoaderCallback {
        void onFailure();

        void onSuccess(Bitmap bitmap);
    }

    public static AdImageLoader getInstance(Context context) {
        return INSTANCE;
    }

    public void load(String url, ImageLoaderCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.GRAY);
            callback.onSuccess(bitmap);
        });
    }
}
