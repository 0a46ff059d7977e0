/*
 * Supplies a one-row section to a DelegateAdapter that holds an auto-playing image carousel built
 * from a list of VideoInfo. Binding the row fills the carousel with one image and one title per
 * item, starts it, and routes a click on slide n back to the nth VideoInfo through
 * BannerClickListener. The Banner from the last bind is kept in mBanner so the host can pause and
 * resume auto-play with stopBanner and startBanner, which do nothing while no banner is held.
 */
package cc.yf.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.response.VideoInfo;
import cc.yf.util.ColorItem;
import cc.yf.util.GlideImageLoader;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerLayoutAdapter extends DelegateAdapter.Adapter {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<VideoInfo> mItemBeanList;
    private int count;
    private List<ColorItem> colorList = new ArrayList<>();
    private Banner mBanner;
    private int bannerHeight;
    private BannerClickListener bannerCallback;
    private boolean isInit = true;
    /**
     * getItemCount returns this value, so the section shows one row however many items the list
     * holds.
     */
    private int mCount = 1;
    public BannerLayoutAdapter(Context context, LayoutHelper layoutHelper, List<VideoInfo> itemBeanList) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mItemBeanList = itemBeanList;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner mBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            mBanner = itemView.findViewById(R.id.banner);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The helper given at construction decides how the DelegateAdapter lays out this section.
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        viewHolder = new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tuijian_banner, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bind rebuilds the carousel from the current list, so changes to that list appear on
        // the next bind.
        bindBanner((BannerViewHolder) holder);
    }

    private void bindBanner(BannerViewHolder viewHolder) {
        count = mItemBeanList.size();
        mBanner = viewHolder.mBanner;
        setBannerData(viewHolder);
    }

    private void setBannerData(BannerViewHolder viewHolder) {
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        for (VideoInfo item : mItemBeanList) {
            // The second picture is preferred and the main picture is used when it is null; images
            // and titles grow in the same loop, so index i of each belongs to the same VideoInfo.
            if (item.getvPicTow() != null) {
                images.add(item.getvPicTow());
            } else {
                images.add(item.getvPic());
            }
            titles.add(item.getvName());
        }
        // Slides change every 4000 ms; images, loader, titles and style are all set before
        // start(), which builds the pages from them.
        viewHolder.mBanner.setDelayTime(4000);
        viewHolder.mBanner.setImageLoader(new GlideImageLoader());
        viewHolder.mBanner.setImages(images);
        viewHolder.mBanner.setBannerTitles(titles);
        viewHolder.mBanner.setBannerAnimation(Transformer.Default);
        viewHolder.mBanner.setBannerStyle(3);
        viewHolder.mBanner.start();
        viewHolder.mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // bannerCallback is read at click time, so it may be set or replaced after the
                // bind; the slide position indexes mItemBeanList because the images were built
                // from it in order.
                if (bannerCallback != null) {
                    bannerCallback.clickBanner(mItemBeanList.get(position));
                }
            }
        });


    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public void setmBanner(Banner mBanner) {
        this.mBanner = mBanner;
    }

    public Banner getmBanner() {
        return mBanner;
    }

    public void setBannerCallback(BannerClickListener bannerCallback) {
        this.bannerCallback = bannerCallback;
    }


    /**
     * Implemented by the host to react to a carousel click, receiving the VideoInfo shown on that
     * slide.
     */
    public interface BannerClickListener {
        void clickBanner(VideoInfo itemBean);
    }

    public void startBanner() {
        Log.e("hhd2", "startBanner" + (mBanner == null));
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    public void stopBanner() {
        Log.e("hhd2", "stopBanner" + (mBanner == null));
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }


}
