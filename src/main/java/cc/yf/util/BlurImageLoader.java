/*
 * Loads an image into an ImageView through Glide and shows a blurred copy of it instead of the
 * original. The view's current drawable, or a fixed mipmap when it has none, serves as both
 * placeholder and error image, so the old picture stays up while loading. When image loading is
 * turned off, the same mipmap replaces the requested source. Bitmap results go to Blurry, and
 * other drawable types are shown unblurred.
 */
package cc.yf.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cc.yf.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.blurry.Blurry;

public class BlurImageLoader {

    /**
     * imageUrl is passed straight to Glide, so any model Glide accepts works here, such as a URL
     * string, a resource id or a Drawable. A null view makes the call a no-op.
     */
    public static void loadBlurredImage(ImageView imageView, Object imageUrl) {
        if (imageView == null) return;

        // 获取 ImageView 当前显示的 Drawable
        Drawable currentBackground = imageView.getDrawable();
        if (currentBackground == null) {
            // 如果没有设置图片，使用默认的占位图
            currentBackground = ContextCompat.getDrawable(imageView.getContext(), R.mipmap.test);
        }
        // Overriding the model here sends the mipmap itself through the blur path below, and no
        // network request is made.
        if (!DrawableUtils.isImageLoadEnabled(imageView.getContext())){
            imageUrl = ContextCompat.getDrawable(imageView.getContext(), R.mipmap.test);
        }

        Glide.with(imageView.getContext())
                .load(imageUrl) // 图片 URL 或其他资源
                 .apply(new RequestOptions()
                        .placeholder(currentBackground)
                        .error(currentBackground)
                        .centerCrop())
                .transition(new DrawableTransitionOptions().crossFade())
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                        if (!(resource instanceof BitmapDrawable)) {
                            super.onResourceReady(resource, glideAnimation);
                            return;
                        }
                        // 将图片转换为 Bitmap 并应用模糊效果
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        // Blurry sets the blurred bitmap on the view. For bitmap images super is not
                        // called, so the unblurred drawable is never shown.
                        Blurry.with(imageView.getContext())
                                .from(bitmap)
                                .into(imageView);
                    }
                });
    }
}
