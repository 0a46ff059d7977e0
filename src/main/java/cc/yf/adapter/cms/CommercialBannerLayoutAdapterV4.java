/*
 * Shows a list of CommercialList entries as pages of one rotating image banner, inside a vlayout
 * section that always has exactly one row. When the row is bound, each entry's cover becomes a
 * banner image, with relative upload paths made absolute, and is paired with an empty title. The
 * banner is then configured and started, and a tap on a page is passed to the optional
 * BannerClickListener along with the entry at that page's index. The bound Banner is kept in
 * mBanner so the host can pause and resume autoplay through stopBanner and startBanner, which do
 * nothing until the row has been bound once.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.app.AppConstants;
import cc.yf.bean.qiji.http.config.CommercialList;
import cc.yf.util.ColorItem;
import cc.yf.util.GlideImageLoader;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CommercialBannerLayoutAdapterV4 extends DelegateAdapter.Adapter {
    /**
     * The section always reports one item, so every entry is shown inside a single banner row
     * rather than as separate rows.
     */
    private int mCount = 1;
    private Context mContext;
    /**
     * Replaced on every bind, and null until the first bind; startBanner and stopBanner check for
     * that null.
     */
    private Banner mBanner;
    private LayoutHelper mLayoutHelper;
    /**
     * Kept by reference. The tap handler indexes into it when the tap happens, so the list must
     * still line up with the banner pages at that time.
     */
    private List<CommercialList> mItemBeanList;
    private int count;
    private int bannerHeight;
    private List<ColorItem> colorList = new ArrayList<>();
    private boolean isInit = true;
    private BannerClickListener bannerCallback;

    public void setBannerCallback(BannerClickListener bannerCallback) {
        this.bannerCallback = bannerCallback;
    }

    /**
     * Receives the CommercialList entry whose banner page was tapped.
     */
    public interface BannerClickListener {
        void onBannerClick(CommercialList bean);
    }


    public CommercialBannerLayoutAdapterV4(Context context, LayoutHelper layoutHelper, List<CommercialList> itemBeanList) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mItemBeanList = itemBeanList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBanner((BannerViewHolder) holder);
    }

    private void bindBanner(BannerViewHolder holder) {
        count = mItemBeanList.size();
        this.mBanner = holder.banner;
        setBannerData(holder);
    }

    /**
     * Builds the image and title lists in list order, with one element per entry, so a banner page
     * index maps straight back to mItemBeanList.
     */
    private void setBannerData(BannerViewHolder holder) {
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (CommercialList itemBean : mItemBeanList) {
            String imgUrl = itemBean.getCover();
            // A null cover is still added, as null, so the image list stays the same length and
            // order as mItemBeanList.
            if (itemBean.getCover()!=null){
                // relative upload paths are prefixed with the base url
                if (imgUrl.contains("upload/vod/")==true&&imgUrl.contains("http")==false){
                    // For example, a cover of upload/vod/a.jpg becomes fallbackUrl followed by
                    // "/upload/vod/a.jpg". A cover that already contains http is left as is.
                    imgUrl=AppConstants.fallbackUrl+"/"+imgUrl;
                }
                images.add(imgUrl);
            }else {
                images.add(imgUrl);
            }
            // Titles are empty strings, one per image, so the title count always matches the image
            // count.
            titles.add("");
        }
        holder.banner.setDelayTime(4000);//设置轮播时间
        holder.banner.setImageLoader(new GlideImageLoader());//设置图片加载器
        holder.banner.setImages(images);//设置图片集合
        holder.banner.setBannerTitles(titles);//设置标题集合（当banner样式有显示title时）
        holder.banner.setBannerAnimation(Transformer.Default);//设置轮播效果
        holder.banner.setBannerStyle(2);//设置指示器样式
        holder.banner.start();//设置完成后开启轮播  可以在onResume后在开启轮播

        holder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bannerCallback != null) {
                    // The banner position equals the list index because images were added in list
                    // order. The entry is read from the list at tap time, and nothing happens if
                    // no callback is set.
                    bannerCallback.onBannerClick(mItemBeanList.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.commercial_banner_v4, parent, false));
        return viewHolder;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
        }
    }

    /**
     * Stored only for callers to read back through getBannerHeight; nothing in this adapter
     * applies it to the banner.
     */
    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void startBanner() {
        Log.e("hhd2", "startBanner" + (mBanner == null));
        // Does nothing before the first bind, because mBanner is still null then.
        if (mBanner != null)
            mBanner.startAutoPlay();
    }

    public void stopBanner() {
        Log.e("hhd2", "stopBanner" + (mBanner == null));
        if (mBanner != null)
            mBanner.stopAutoPlay();
    }

    public Banner getmBanner() {
        return mBanner;
    }

    /**
     * Replaces the banner that startBanner and stopBanner act on; the next bind sets it back to
     * the bound holder's banner.
     */
    public void setmBanner(Banner mBanner) {
        this.mBanner = mBanner;
    }
}
