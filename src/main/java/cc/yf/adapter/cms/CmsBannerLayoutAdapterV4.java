/*
 * Shows one auto-playing carousel row inside a vlayout DelegateAdapter. On each bind it builds an
 * image address list and a title list from the VodBean list, in the same order, and may append one
 * extra page at the end. It then configures the youth Banner in the holder and starts it. The
 * Banner from the latest bind is kept in mBanner so that startBanner and stopBanner can pause and
 * resume autoplay from outside. Clicks on content pages are passed to BannerClickListener with the
 * matching VodBean.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.app.AppConstants;
import cc.yf.bean.cms.VodBean;
import cc.yf.util.BannerImageLoaderWithAd;
import cc.yf.util.ColorItem;
import cc.yf.util.GlideImageLoader;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner Adapter - v4版本
 */
public class CmsBannerLayoutAdapterV4 extends DelegateAdapter.Adapter {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<VodBean> mItemBeanList;
    /**
     * Never changed after construction, so this adapter always adds exactly one item to the page:
     * the whole carousel.
     */
    private int mCount = 1;
    private int count;
    private int bannerHeight;
    /**
     * Filled in by each bind and null until the first one, so start, stop and the getter depend on
     * the row having been bound.
     */
    private Banner mBanner;
    private BannerClickListener bannerCallback;
    private List<ColorItem> colorList = new ArrayList<>();
    private boolean isInit = true;

    /**
     * Only the four-argument constructor can turn this on. When it is true, one page is appended
     * after the content pages and a different image loader is used.
     */
    private boolean enableNativeAd = false; // 是否启用原生广告

    public CmsBannerLayoutAdapterV4(Context context, LayoutHelper layoutHelper, List<VodBean> data) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mItemBeanList = data;
    }

    public CmsBannerLayoutAdapterV4(Context context, LayoutHelper layoutHelper, List<VodBean> data, boolean nativeAd) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mItemBeanList = data;
        this.enableNativeAd = nativeAd;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout must contain a view with id banner, which BannerViewHolder looks up.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.tuijian_banner_v4, parent, false);
        return new BannerViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBanner((BannerViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    private void bindBanner(BannerViewHolder holder) {
        // The bean list is read at bind time, so changes made to it show up on the next bind.
        count = mItemBeanList.size();
        mBanner = holder.banner;
        setBannerData(holder);
    }

    private void setBannerData(BannerViewHolder holder) {
        List<String> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        //补全图片地址并收集标题
        for (VodBean bean : mItemBeanList) {
            // The slide picture is preferred. A relative upload path (containing "upload/vod/" but
            // not "http") gets AppConstants.fallbackUrl plus "/" in front, so "upload/vod/a.jpg"
            // becomes fallbackUrl + "/upload/vod/a.jpg".
            if (bean.getVodPicSlide() != null) {
                String vod_pic_slide = bean.getVodPicSlide();
                if (vod_pic_slide.contains("upload/vod/") && !vod_pic_slide.contains("http")){
                    vod_pic_slide = AppConstants.fallbackUrl + "/" + vod_pic_slide;
                }
                list.add(vod_pic_slide);
            } else {
                // Without a slide picture the plain cover is used. The same relative-path test
                // applies, but no separator is added, so "upload/vod/b.jpg" becomes fallbackUrl +
                // "upload/vod/b.jpg".
                String vod_pic = bean.getVodPic();
                if (vod_pic.contains("upload/vod/") && !vod_pic.contains("http")){
                    vod_pic = AppConstants.fallbackUrl + vod_pic;
                }
                list.add(vod_pic);
            }
            // Exactly one title is added per bean, so titles stay index-aligned with the image
            // list.
            titles.add(bean.getVodName());
        }

        // The extra entry goes last so content pages keep indexes 0 to n-1, which match
        // mItemBeanList in the click handler.
        if (enableNativeAd) {
            list.add("NATIVE_AD");
            titles.add("广告");
        }

        // Sets the autoplay interval for this banner to 4000.
        holder.banner.setDelayTime(4000);

        //设置图片加载器
        if (enableNativeAd) {
            // The loader must match the list: BannerImageLoaderWithAd receives the NATIVE_AD entry
            // along with the normal addresses.
            holder.banner.setImageLoader(new BannerImageLoaderWithAd());
        } else {
            holder.banner.setImageLoader(new GlideImageLoader());
        }

        // Images and titles have to be set before start(), which builds the pages from them.
        holder.banner.setImages(list);
        holder.banner.setBannerTitles(titles);
        holder.banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        holder.banner.setBannerStyle(5);
        holder.banner.start();
        holder.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // 最后一页为原生广告，不回调
                if (enableNativeAd && position == mItemBeanList.size()) {
                    return;
                }
                // Position is the page index. With three beans and the ad enabled, pages 0 to 2
                // map to the beans and page 3 returned above. Without the ad, the position always
                // indexes a bean. A null callback drops the click.
                if (bannerCallback != null)
                    bannerCallback.onBannerClick(mItemBeanList.get(position));
            }
        });
    }

    /**
     * Only caches the Banner view, so the adapter does not need to look it up again on each bind.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }
    }

    /**
     * This value is only stored and returned; nothing in this class uses it for layout.
     */
    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public interface BannerClickListener {
        void onBannerClick(VodBean bean);
    }

    /**
     * 启动轮播
     */
    public void startBanner() {
        // Resumes autoplay of the banner from the latest bind. It does nothing before the first
        // bind because mBanner is still null.
        Log.e("hhd2", "startBanner" + (mBanner == null));
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    /**
     * 停止轮播
     */
    public void stopBanner() {
        Log.e("hhd2", "stopBanner" + (mBanner == null));
        // Like startBanner, this acts only on the banner captured at the latest bind.
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    public Banner getmBanner() {
        return mBanner;
    }

    /**
     * Replaces the instance that start and stop act on. The next bind overwrites it again.
     */
    public void setmBanner(Banner mBanner) {
        this.mBanner = mBanner;
    }

    /**
     * May be set before or after binding, because the click handler reads the field when a page is
     * clicked.
     */
    public void setBannerCallback(BannerClickListener bannerCallback) {
        this.bannerCallback = bannerCallback;
    }
}
