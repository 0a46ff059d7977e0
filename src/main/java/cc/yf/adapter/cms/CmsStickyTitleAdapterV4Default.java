/*
 * Shows one header row from the home_recommend_v4 layout with the "more" link hidden and nothing
 * else bound, so the title and icon keep whatever the layout defines. It inflates the same layout
 * as CmsStickyTitleAdapterV4 but takes no callback and exposes no tap action.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.qiji.http.config.LabelList;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

public class CmsStickyTitleAdapterV4Default extends DelegateAdapter.Adapter {

    /**
     * Always one row, placed by the caller's LayoutHelper.
     */
    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;

    public CmsStickyTitleAdapterV4Default(Context context, LayoutHelper layoutHelper, LabelList labelList) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_recommend_v4, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DefaultTitleViewHolder viewHolder = (DefaultTitleViewHolder) holder;
        // Hidden on every bind so that a reused holder never shows the link, since this header
        // offers no "more" action.
        viewHolder.moreView.setVisibility(View.GONE);
    }

    /**
     * moreView is the only field because binding touches no other view.
     */
    static class DefaultTitleViewHolder extends RecyclerView.ViewHolder {

        private TextView moreView;

        public DefaultTitleViewHolder(View itemView) {
            super(itemView);
            TextView titleView = itemView.findViewById(R.id.valyout_sticky_title);
            ImageView iconView = itemView.findViewById(R.id.im_icon);
            moreView = itemView.findViewById(R.id.tv_more);
        }
    }
}
