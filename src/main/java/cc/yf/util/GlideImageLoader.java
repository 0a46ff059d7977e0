/*
 * Loads any source Glide accepts into the banner's ImageView, center-cropped to fill it.
 */
package cc.yf.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // 使用 Glide 加载图片
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions()
                        .centerCrop())
                .into(imageView);
    }
}
