/*
 * Adds one row to the outer vlayout list that hosts a native feed ad. On the first bind the
 * adapter shows the container and asks AdManager to fill it. A flag stops later binds from asking
 * again until resetAdState clears it.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.advert.AdManager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class CmsNativeAdAdapterV4 extends DelegateAdapter.Adapter<CmsNativeAdAdapterV4.AdViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Per adapter instance, not per holder: once it is true, binds on any holder skip the ad
     * request.
     */
    private boolean isAdLoaded = false;

    public CmsNativeAdAdapterV4(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_native_ad,
            parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        // 防止重复加载广告
        if (!isAdLoaded) {
            // 确保只加载一次广告
            if (holder.adContainer != null) {
                // The flag is set only after showFeedAd returns without throwing. A failed attempt
                // hides the container and leaves the flag false, so the next bind tries again.
                try {
                    holder.adContainer.setVisibility(View.VISIBLE);
                    // 加载广告
                    AdManager.getInstance().showFeedAd(mContext, holder.adContainer, null);
                    isAdLoaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // 如果广告加载失败，隐藏广告容器
                    holder.adContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The section is always a single row, whether or not an ad has been shown.
        return 1;
    }

    // 重置广告加载状态，用于重新加载广告
    public void resetAdState() {
        // Clearing the flag lets the next bind call showFeedAd again into the container it is
        // given.
        isAdLoaded = false;
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            // 获取广告容器，对应XML布局中的广告位占位区域
            adContainer = itemView.findViewById(R.id.fl_native_ad);
        }
    }
}
