// Stand-in for an internal of the Octopus ad SDK (com.alratec.ad), named by the orphaned
// internal.cache and internal.view fragments; no ad is fetched, nothing is sent anywhere.
package com.alratec.ad;

import android.content.Context;
import android.graphics.Bitmap;

public class AdHelpers {
    public static class BitmapUtils {
        public interface Listener {
            void onComplete(Bitmap blurBitmap);
        }

        /** Hands the bitmap back as it is (no blur in the stand-in). */
        public static void blur(Context context, Bitmap bitmap, Listener listener) {
            listener.onComplete(bitmap);
        }
    }
}
