/*
 * Glide bitmap transformation that centre-crops to the requested size and then rounds the corners.
 * The radius is 8 dp converted to pixels once, in the constructor. equals, hashCode and
 * updateDiskCacheKey are built from the ID bytes and that pixel radius, so Glide's caches treat
 * instances made at the same screen density as the same.
 */
package cc.yf.ui.weight;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A Glide transformation that crops the image to the view and rounds its corners by 8 dp of the
 * given context's screen.
 */
public class ContextTransformation extends BitmapTransformation {
    private static final byte[] ID = "cc.yf.ui.weight.ContextTransformation".getBytes(StandardCharsets.UTF_8);
    private final int radius;

    public ContextTransformation(Context context) {
        // Example: density 1.5 gives 8 × 1.5 = 12 px; the cast drops any fraction.
        radius = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the final edges, not on parts the crop would
        // cut away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContextTransformation && ((ContextTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.length * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ID, then radius: the disk key changes with the radius, in step with equals.
        messageDigest.update(ID);
        messageDigest.update((byte) radius);
    }
}
