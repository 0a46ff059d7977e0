/*
 * Supplies a single sticky title row, inflated from cms_player_title, to a vlayout-based list,
 * placed by the LayoutHelper passed in. The row count comes from mCount, which starts at one.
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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 吸顶布局的View
 */
public class CmsPlayerStickyTitleAdapter extends DelegateAdapter.Adapter {

    //上下文
    private Context mContext;
    //布局辅助类
    private LayoutHelper mLayoutHelper;
    /**
     * The field is private and never reassigned here, so the section holds exactly one row.
     */
    private int mCount = 1;
    private MoreCallback moreCallback;

    public CmsPlayerStickyTitleAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;

    }

    //返回布局辅助类
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the helper given to the constructor, so the caller's helper decides placement
        // and stickiness.
        return mLayoutHelper;
    }

    //返回item总数
    @Override
    public int getItemCount() {
        return mCount;
    }

    //viewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the view itself.
        return new StickyTitleHolder(LayoutInflater.from(mContext).inflate(R.layout.cms_player_title, parent, false));
    }

    //绑定样式
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickyTitleHolder stickyTitleHolder = (StickyTitleHolder) holder;

    }

    //静态内部类ViewHolder
    static class StickyTitleHolder extends RecyclerView.ViewHolder {
        public StickyTitleHolder(View itemView) {
            super(itemView);
            TextView name = itemView.findViewById(R.id.valyout_sticky_title);
            ImageView pic = itemView.findViewById(R.id.valyout_sticky_pic);
            TextView moreTv = itemView.findViewById(R.id.tv_more);

        }
    }


    public interface MoreCallback {

    }

    public void setMoreCallback(MoreCallback sticCallback) {
        this.moreCallback = sticCallback;
    }

}
