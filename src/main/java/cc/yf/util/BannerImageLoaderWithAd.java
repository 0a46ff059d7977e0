/*
 * Supplies banner pages that can hold either an image or a native feed ad. createImageView builds
 * each page as a FrameLayout holding a full-size ImageView and a hidden ad container, marked with
 * fixed ids. displayImage later finds both children by those ids. For the NATIVE_AD_TAG sentinel
 * path it hides the image and fills the ad container. For any other path it loads the path with
 * Glide and hides the ad container.
 */
package cc.yf.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.yf.R;
import cc.yf.advert.AdManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoaderInterface;

import java.io.Serializable;

/**
 * Banner 图片加载器 - 支持原生广告展示
 */
public class BannerImageLoaderWithAd implements ImageLoaderInterface<View>, Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "BannerImageLoaderWithAd";

    // 广告标识
    public static final String NATIVE_AD_TAG = "NATIVE_AD";

    /**
     * Pages are reused, so each branch sets the visibility of both children. Without that, a page
     * that once showed the ad would keep it over a later image. A plain ImageView gets only the
     * Glide load, and views of any other type are left untouched.
     */
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        Log.d(TAG, "displayImage: path=" + path + ", view=" + imageView.getClass().getSimpleName());

        // 处理不同类型的 View
        if (imageView instanceof FrameLayout) {
            FrameLayout containerLayout = (FrameLayout) imageView;

            // 获取内部的 ImageView 和广告容器
            ImageView bannerImage = containerLayout.findViewById(R.id.iv_banner_image);
            FrameLayout adContainer = containerLayout.findViewById(R.id.fl_banner_ad);

            // 判断是否是广告
            if (path instanceof String && NATIVE_AD_TAG.equals(path)) {
                Log.d(TAG, "Loading native ad");
                // 显示广告容器，隐藏 ImageView
                if (bannerImage != null) {
                    bannerImage.setVisibility(View.GONE);
                }
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    // Clears any ad view left from an earlier bind before a new ad is requested
                    // into the container.
                    adContainer.removeAllViews();

                    // 加载原生广告
                    try {
                        // Exceptions thrown synchronously by the ad request are only logged,
                        // leaving the container visible but possibly empty.
                        AdManager.getInstance().showFeedAd(context, adContainer, null);
                        Log.d(TAG, "Native ad loaded");
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to load native ad", e);
                    }
                }
            } else {
                // 显示普通图片，隐藏广告容器
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                if (bannerImage != null) {
                    bannerImage.setVisibility(View.VISIBLE);
                    // 使用 Glide 加载图片
                    Glide.with(context)
                            .load(path)
                            .apply(new RequestOptions()
                                    .centerCrop())
                            .into(bannerImage);
                }
            }
        } else if (imageView instanceof ImageView) {
            // 兼容普通 ImageView
            Glide.with(context)
                    .load(path)
                    .apply(new RequestOptions()
                            .centerCrop())
                    .into((ImageView) imageView);
        }
    }

    /**
     * The ids set here are the contract with displayImage. If either id changes, the lookup there
     * returns null and that child is skipped.
     */
    @Override
    public View createImageView(Context context) {
        // 创建一个 FrameLayout 容器
        FrameLayout containerLayout = new FrameLayout(context);
        containerLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 添加 ImageView
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setId(R.id.iv_banner_image);
        containerLayout.addView(imageView);

        // 添加广告容器（默认隐藏）
        FrameLayout adContainer = new FrameLayout(context);
        adContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adContainer.setId(R.id.fl_banner_ad);
        // Hidden by default, so a fresh page shows only the image until displayImage takes the ad
        // branch.
        adContainer.setVisibility(View.GONE);
        // Added after the image, so the ad container draws on top of it when it is visible.
        containerLayout.addView(adContainer);

        return containerLayout;
    }
}
