// Stand-in for youth Banner 1.4's Banner (no registry serves Banner 1.4): a ViewPager of one page
// per image, made and filled by the image loader, that turns to the next page every delay time
// while it is on screen, reports page taps, and shows the page's title and/or position below.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final TextView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> pages = new ArrayList<>();
    private int delayTime = 2000;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private boolean autoPlay;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && isAttachedToWindow() && pages.size() > 1) {
                // Jumps from the last page straight back to the first; real Banner 1.4 adds copies
                // of the end pages so that the loop scrolls on without a jump.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x66000000);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // A transformer with no usable no-argument constructor throws here, while real Banner
            // 1.4 catches that failure and only logs it.
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages from the images and the loader, then starts autoplay. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            View page = imageLoader == null ? null : imageLoader.createImageView(getContext());
            if (page == null) {
                page = new ImageView(getContext());
            }
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), page);
            }
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showIndicator(0);
        startAutoPlay();
        return this;
    }

    /**
     * A touch does not pause autoplay in this stub, unlike real Banner 1.4, which stops it on
     * touch down and starts it again on release.
     */
    public void startAutoPlay() {
        autoPlay = true;
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(task);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    /**
     * The indicator is one line of text made of ● and ○ characters, not the row of separate dot
     * image views that real Banner 1.4 draws; CIRCLE_INDICATOR_TITLE_INSIDE also looks the same as
     * CIRCLE_INDICATOR_TITLE here.
     */
    private void showIndicator(int position) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            dots.append(i == position ? '●' : '○');
        }
        String number = (position + 1) + "/" + pages.size();
        String title = position < titles.size() ? titles.get(position) + "  " : "";
        String text;
        switch (bannerStyle) {
            case BannerConfig.CIRCLE_INDICATOR:
                text = dots.toString();
                break;
            case BannerConfig.NUM_INDICATOR:
                text = number;
                break;
            case BannerConfig.NUM_INDICATOR_TITLE:
                text = title + number;
                break;
            case BannerConfig.CIRCLE_INDICATOR_TITLE:
            case BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE:
                text = title + dots;
                break;
            default:
                text = "";
        }
        indicator.setText(text);
        indicator.setVisibility(pages.isEmpty() || text.isEmpty() ? GONE : VISIBLE);
    }
}
