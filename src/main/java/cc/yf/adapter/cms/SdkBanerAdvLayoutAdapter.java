/*
 * Provides one vlayout row that hosts a banner ad and a feed ad from AdManager, each shown or
 * hidden by the current ad config. onBindViewHolder checks each switch, shows or hides its
 * container and requests the ad. It remembers the holder it filled so a repeat bind of that same
 * holder skips the requests. Each request clears its container before asking AdManager to fill it.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.advert.AdCallback;
import cc.yf.advert.AdManager;
import cc.yf.app.App;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * SDK轮播广告
 */
public class SdkBanerAdvLayoutAdapter extends DelegateAdapter.Adapter<SdkBanerAdvLayoutAdapter.BannerViewHolder> {

    private static final String TAG = "SdkBanerAdvLayoutAdapter";
    /**
     * Fixed view type returned for every position of this single row.
     */
    private static final int VIEW_TYPE_SDK_BANNER = 0x00001001;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private int mCount = 1;
    /**
     * Set after the first bind, so the ads are requested once per view holder. A later bind to
     * the same holder returns without touching it.
     */
    private boolean isFirst = false;
    /**
     * The holder most recently filled with ads, compared by reference in onBindViewHolder.
     */
    private BannerViewHolder mBoundHolder;

    public SdkBanerAdvLayoutAdapter(Context context, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
    }

    /**
     * 加载首页的轮播广告
     */
    private void bindSDKAdvBaner(BannerViewHolder holder) {
        // Clearing first stops an earlier ad view from stacking with the new one when a holder is
        // filled again. The close and error callbacks are empty, so a closed or failed ad leaves
        // the container as it is.
        holder.bannerContainer.removeAllViews();
        AdManager.getInstance().showBanner(mContext, holder.bannerContainer, new AdCallback() {
            @Override
            public void onAdClose() {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * 加载首页的Information广告
     */
    private void bindSDKAdvInformation(BannerViewHolder holder) {
        // Cleared for the same reason as the banner container; this slot gets the feed ad, and its
        // callbacks are empty too.
        holder.informationContainer.removeAllViews();
        AdManager.getInstance().showFeedAd(mContext, holder.informationContainer, new AdCallback() {
            @Override
            public void onAdClose() {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        // Ads load when nothing has been bound yet or when the holder differs from the last one
        // filled. For binds to holders A, A, B, A, ads load on the first, third and fourth binds,
        // and the second is skipped.
        if (!isFirst || holder != mBoundHolder){
            // Both switches are read from App.getNewAdConfig() only on binds that pass the check
            // above, so a config change shows up the next time a different holder binds.
            boolean isSDKSatus = App.getNewAdConfig().getInformation_config().getHome_information_status();
            // Banner and feed are decided separately, and a switched-off slot is hidden and gets
            // no request.
            if (App.getNewAdConfig().getSplash_banner_cd_config().getHome_banner_status()){
                holder.bannerContainer.setVisibility(View.VISIBLE);
                bindSDKAdvBaner(holder);
            }else{
                holder.bannerContainer.setVisibility(View.GONE);
            }
            if (isSDKSatus){
                holder.informationContainer.setVisibility(View.VISIBLE);
                bindSDKAdvInformation(holder);
            }else{
                holder.informationContainer.setVisibility(View.GONE);
            }
            isFirst = true;
            mBoundHolder = holder;
        }
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_sdk_banner_adv, parent, false));
    }

    /**
     * 对应的viewType
     */
    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_SDK_BANNER;
    }

    /**
     * 轮播广告的ViewHolder
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        /**
         * Two containers from home_sdk_banner_adv: the banner goes into the first and the feed ad
         * into the second.
         */
        private FrameLayout bannerContainer;
        private FrameLayout informationContainer;
        public BannerViewHolder(View view) {
            super(view);
            bannerContainer = view.findViewById(R.id.fl_adv_sdk_home_banner);
            informationContainer = view.findViewById(R.id.fl_adv_sdk_home_home_information);
        }
    }
}
