/*
 * Shows the first few VodBean entries of a vlayout section as one large card followed by small
 * cards. getItemCount caps the section at three items, getItemViewType makes position 0 the large
 * type, and onCreateViewHolder inflates the matching layout. onBindViewHolder then routes each
 * holder to bindLargeItem or bindSmallItem. Both binders load the cover, set name and remarks, and
 * attach a click listener that hands the bound item to the callback set through
 * setOnItemClickCallback.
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
import cc.yf.bean.cms.VodBean;
import cc.yf.util.GlideImageLoader2;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public class CmsOnePlusNLayoutAdapterV4 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * This is the same list object passed to the constructor and is read on every count and bind,
     * so edits to it appear once the adapter is notified.
     */
    private List<VodBean> mItemBeanList;
    /**
     * May stay null, in which case clicks do nothing.
     */
    private NPlusItemClickCallback mCallback;

    // 接口定义
    public interface NPlusItemClickCallback {
        void onItemClick(VodBean item);
    }

    // 构造函数
    public CmsOnePlusNLayoutAdapterV4(Context context,
                                       LayoutHelper layoutHelper,
                                       List<VodBean> dataList) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mItemBeanList = dataList;
    }

    // 设置回调
    public void setOnItemClickCallback(NPlusItemClickCallback callback) {
        this.mCallback = callback;
    }

    // 创建布局管理器
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }


    @Override
    public int getItemCount() {

        // A null list gives 0 and longer lists are cut to three, e.g. 5 items show 3 and 2 items
        // show 2, so positions passed to onBindViewHolder stay inside the list.
        return mItemBeanList == null ? 0:Math.min(mItemBeanList.size(), 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == TYPE_LARGE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_one_plus_n_large, parent, false);
            return new LargeItemHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_one_plus_n_small, parent, false);
            return new SmallItemHolder(view);
        }
    }

    private static final int TYPE_LARGE = 0;
    private static final int TYPE_SMALL = 1;

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is large, so with three items the section is one large card and two
        // small ones.
        return position == 0 ? TYPE_LARGE : TYPE_SMALL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        VodBean item = mItemBeanList.get(position);

        // Dispatching on the holder class rather than the position keeps binding matched to the
        // layout that was actually inflated.
        if (holder instanceof LargeItemHolder) {
            bindLargeItem((LargeItemHolder) holder, item, position);
        } else if (holder instanceof SmallItemHolder) {
            bindSmallItem((SmallItemHolder) holder, item, position);
        }
    }


    private void bindLargeItem(LargeItemHolder holder,
                               VodBean item,
                               int position) {
        GlideImageLoader2.loadVodImage(mContext,
                item.getVodPic(),
                holder.pic);
        // 名称
        holder.name.setText(item.getVodName());

        String remarks = item.getVodRemarks();
        // Remarks visibility is set in both branches because holders are reused and would
        // otherwise keep the previous item's state.
        if (remarks != null && !remarks.isEmpty()) {
            holder.remarks.setText(remarks);
            holder.remarks.setVisibility(View.VISIBLE);
        } else {
            holder.remarks.setVisibility(View.GONE);
        }
        String score = item.getVod_douban_score();
        // The score is compared as a string, so exactly "0.0" is hidden while "0" or "8.5" are
        // shown.
        if (score != null && !score.isEmpty() && !score.equals("0.0")) {
            holder.score.setText(score);
            holder.score.setVisibility(View.VISIBLE);
        } else {
            holder.score.setVisibility(View.GONE);
        }
        // Setting the listener on every bind replaces the one left by a previous item, so a click
        // reports the item bound last to this holder.
        holder.itemView.setOnClickListener(v -> {
            dispatchLargeClick(item, v);
        });
    }

    private void dispatchLargeClick(VodBean item, View view) {
        // The callback is read at click time, so one set after binding still receives clicks.
        if (mCallback != null) {
            mCallback.onItemClick(item);
        }
    }

    private void bindSmallItem(SmallItemHolder holder,
                               VodBean item,
                               int position) {
        GlideImageLoader2.loadVodImage(mContext,
                item.getVodPic(),
                holder.pic);
        // 名称
        holder.name.setText(item.getVodName());
        String remarks = item.getVodRemarks();
        if (remarks != null && !remarks.isEmpty()) {
            holder.remarks.setText(remarks);
            holder.remarks.setVisibility(View.VISIBLE);
        } else {
            holder.remarks.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            dispatchSmallClick(item, v);
        });
    }

    private void dispatchSmallClick(VodBean item, View view) {
        if (mCallback != null) {
            mCallback.onItemClick(item);
        }
    }

    // ViewHolder 内部类
    static class LargeItemHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView remarks;
        TextView score;
        TextView name;

        /**
         * Looks up the four child views once per inflated layout so each bind reuses them.
         */
        public LargeItemHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.iv_pic);
            name = itemView.findViewById(R.id.tv_name);
            remarks = itemView.findViewById(R.id.tv_remarks);
            score = itemView.findViewById(R.id.tv_score);
        }
    }

    /**
     * Small cards have no score view, so bindSmallItem shows only cover, name and remarks.
     */
    static class SmallItemHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name;
        TextView remarks;

        public SmallItemHolder(View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.iv_pic);
            name = itemView.findViewById(R.id.tv_name);
            remarks = itemView.findViewById(R.id.tv_remarks);
        }
    }
}
