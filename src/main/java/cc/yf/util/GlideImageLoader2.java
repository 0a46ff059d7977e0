/*
 * Static helpers that load images into ImageViews through Glide, each with a cross-fade
 * transition. They differ only in source type, transformation, placeholder and error image.
 * Options are built per call, and no state is shared. loadVodImage also completes relative cover
 * paths against AppConstants.fallbackUrl and resizes the view itself depending on whether the load
 * fails or succeeds.
 */
package cc.yf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.app.AppConstants;
import cc.yf.ui.weight.ContextTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class GlideImageLoader2 {

    /**
     * 加载网络图片并应用 ContextTransformation 变换和淡入淡出效果
     * @param context Context
     * @param imageUrl 图片 URL
     * @param imageView 目标 ImageView
     */
    public static void loadImageWithRounded(Context context, String imageUrl, ImageView imageView) {
        // 配置淡入淡出
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        // With cross-fade enabled the placeholder fades out while the image fades in. Without it,
        // the image would fade in over a placeholder that stays fully drawn beneath it.
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory transformation = builder.build();

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_pc_error1)
                .error(R.drawable.ic_pc_error1);

        // Applies ContextTransformation, built with the caller's Context, to the decoded bitmap.
        // Because a transformation is set, Glide skips the crop or fit it would otherwise pick
        // from the ImageView's scale type.
        RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new ContextTransformation(context));
        // 使用 Glide 加载图片
        Glide.with(context)
                .load(imageUrl)  // 图片的 URL
                .apply(requestOptions1)  // 设置图片变换
                .transition(DrawableTransitionOptions.withCrossFade(transformation))  // 应用淡入淡出效果
                .into(imageView);  // 加载到 ImageView
    }

    /**
     * 加载资源图片并应用图片变换和淡入淡出效果，只提供res图片id
     * @param context Context
     * @param imageView 目标 ImageView
     */
    public static void loadResourceRounded(Context context, int res, ImageView imageView) {
        // 配置淡入淡出
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory transformation = builder.build();

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_qw)
                .error(R.mipmap.icon_qw);

        // Circle-crops the resource, which again replaces the scale-type-based transformation
        // Glide would otherwise add.
        RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new CircleCrop());
        // 使用 Glide 加载图片
        Glide.with(context)
                .load(res)  // 图片资源ID
                .apply(requestOptions1)  // 设置图片变换
                .transition(DrawableTransitionOptions.withCrossFade(transformation))  // 应用淡入淡出效果
                .into(imageView);  // 加载到 ImageView
    }

    /**
     * 加载网络图片并应用图片变换和淡入淡出效果，只提供http图片链接
     * @param context Context
     * @param imageUrl 图片 URL
     * @param imageView 目标 ImageView
     */
    public static void loadImageRoundedPlaceholder(Context context, String imageUrl, ImageView imageView) {
        // 配置淡入淡出
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory transformation = builder.build();

        RequestOptions requestOptions = new RequestOptions()
                .error(R.mipmap.icon_qw);

        // Merging the error option into the circle-crop options sends both in one apply. A failed
        // load shows icon_qw, and no placeholder is set for the loading phase.
        RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new CircleCrop()).apply(requestOptions);
        // 使用 Glide 加载图片
        Glide.with(context)
                .load(imageUrl)  // 图片的 URL
                .apply(requestOptions1)  // 设置图片变换
                .transition(DrawableTransitionOptions.withCrossFade(transformation))  // 应用淡入淡出效果
                .into(imageView);  // 加载到 ImageView
    }

    /**
     * 加载资源图片并应用请求选项 # 参数1为context，参数2为res，参数3为imageView
     * @param context Context
     * @param imageView 目标 ImageView
     */
    public static void loadResourceWithError(Context context, int res, ImageView imageView) {
        // 配置淡入淡出
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory transformation = builder.build();

        // Only an error image is set and no transformation is added, so the ImageView's scale type
        // decides how the resource is fitted.
        RequestOptions errorRequestOptions = new RequestOptions()
                .error(R.drawable.ic_pc_error1);


        // 使用 Glide 加载图片
        Glide.with(context)
                .load(res)  // 图片资源ID
                .apply(errorRequestOptions)
                .transition(DrawableTransitionOptions.withCrossFade(transformation))
                .into(imageView);  // 加载到 ImageView
    }

    // 特殊处理服务端返回的不完整视频封面图片路径，并用此方法加载视频封面图
    public static void loadVodImage(Context context, String imageUrl, ImageView imageView) {
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory transformation = builder.build();


        // Paths that contain "upload/vod/" but no "http" are treated as relative. For example,
        // "upload/vod/a.jpg" becomes AppConstants.fallbackUrl followed by "upload/vod/a.jpg". Full
        // URLs and null pass through unchanged.
        if (imageUrl != null && imageUrl.contains("upload/vod/") && !imageUrl.contains("http")) {
            imageUrl = AppConstants.fallbackUrl+imageUrl;
        }

        Glide.with(context)
                .load(imageUrl)  // 图片的 URL
                .transition(DrawableTransitionOptions.withCrossFade(transformation))
                .listener(new RequestListener<Drawable>() {

                    // On failure the view is shrunk to a square of the img_sp dimension and given
                    // the icon_qw bitmap, decoded directly rather than through Glide.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // 设置 ImageView 的 ScaleType
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        // 获取默认图片的尺寸
                        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.img_sp);

                        // 设置 ImageView 的 LayoutParams
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = imageSize;
                        layoutParams.height = imageSize;
                        // setLayoutParams is called again so that the changed width and height
                        // trigger a new layout pass.
                        imageView.setLayoutParams(layoutParams);

                        // 设置 ImageView 的 ScaleType 为 FIT_XY
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        // 获取默认图片
                        Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_qw);

                        // 设置默认图片
                        imageView.setImageBitmap(defaultImage);

                        // Returning true stops Glide from applying its own failure handling to the
                        // target, which could replace the bitmap set above.
                        return true; // 表示已处理
                    }

                    // On success the view is stretched back to fill its parent, which undoes any
                    // shrink from an earlier failure when the same view is reused.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        int imageSize = context.getResources().getDimensionPixelSize(R.dimen.img_sp);

                        // 设置 ImageView 的 LayoutParams 为匹配父布局
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        imageView.setLayoutParams(layoutParams);

                        // Returning false lets Glide put the drawable into the view with the
                        // cross-fade.
                        return false; // 表示未处理
                    }
                })
                .into(imageView);
    }

    /**
     * Same as loadResourceWithError but for a URL string: only an error image is set, and fitting
     * is left to the scale type.
     */
    public static void loadImageWithError(Context context, String imageUrl, ImageView imageView) {
        // 配置淡入淡出
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory transformation = builder.build();

        RequestOptions errorRequestOptions = new RequestOptions()
                .error(R.drawable.ic_pc_error1);

        Glide.with(context)
                .load(imageUrl)  // 图片的 URL
                .apply(errorRequestOptions)
                .transition(DrawableTransitionOptions.withCrossFade(transformation))
                .into(imageView);  // 加载到 ImageView
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        // 配置淡入淡出
        DrawableCrossFadeFactory.Builder builder = new DrawableCrossFadeFactory.Builder();
        builder.setCrossFadeEnabled(true);
        DrawableCrossFadeFactory transformation = builder.build();

        // Empty options add no placeholder, error image or transformation, so the scale type alone
        // decides fitting.
        RequestOptions errorRequestOptions = new RequestOptions();

        Glide.with(context)
                .load(imageUrl)  // 图片的 URL
                .apply(errorRequestOptions)
                .transition(DrawableTransitionOptions.withCrossFade(transformation))
                .into(imageView);  // 加载到 ImageView
    }
}
