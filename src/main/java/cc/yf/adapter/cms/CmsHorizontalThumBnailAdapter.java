/*
 * Supplies one vlayout row that holds a horizontal RecyclerView of VodBean thumbnails. The row
 * keeps its own copy of the list and creates the inner CmsItemHorizonTalthumBnailListViewAdapter
 * on the first bind. It then keeps that adapter and the last bound LinearLayoutManager so
 * setNewData can update them in place. Taps are resolved against the inner adapter's own data and
 * passed to the VodClickCallback.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.cms.VodBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * CMS横向缩略图适配器
 * 使用 VodBean
 */
public class CmsHorizontalThumBnailAdapter extends DelegateAdapter.Adapter {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<VodBean> mItemBeanList;
    /**
     * Always 1, because all thumbnails sit in this single row.
     */
    private int mCount = 1;
    private VodClickCallback horizontalListCallback;
    private CmsItemHorizonTalthumBnailListViewAdapter horizontalListViewAdapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * The list is copied so the caller's later changes do not reach the row. A null list throws,
     * because the ArrayList copy constructor needs a collection.
     */
    public CmsHorizontalThumBnailAdapter(Context context, LayoutHelper layoutHelper, List<VodBean> itemBeanList) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        // 创建数据副本
        mItemBeanList = new ArrayList<>(itemBeanList);
    }

    public void setNewData(List<VodBean> books) {
        // books为null时不更新，直接返回
        if (books == null) {
            return;
        }
        
        // This only acts once a bind has created the inner adapter. Before that, the call returns
        // without touching mItemBeanList either.
        if (horizontalListViewAdapter != null) {
            // 创建新的数据副本
            List<VodBean> newDataList = new ArrayList<>(books);
            // 更新本地数据
            mItemBeanList.clear();
            // The list is cleared and refilled in place rather than replaced, so later binds copy
            // from the updated content.
            mItemBeanList.addAll(newDataList);
            // 使用数据副本更新适配器
            horizontalListViewAdapter.setNewData(newDataList);
            
            // 滚动到第一个位置
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPosition(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbnailHorizontalViewHolder horizontalViewHolder = (ThumbnailHorizontalViewHolder) holder;
        bindHorizontalList(horizontalViewHolder);
    }

    public interface VodClickCallback {
        void onVodClick(VodBean vodBean);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_horizontal, parent, false);
        return new ThumbnailHorizontalViewHolder(view);
    }

    static class ThumbnailHorizontalViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public ThumbnailHorizontalViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_horizontal);
        }
    }

    private void bindHorizontalList(ThumbnailHorizontalViewHolder horizontalViewHolder) {
        // A holder recycled with its layout manager keeps it. Whichever manager is found is
        // stored, so setNewData scrolls the strip that was bound last.
        if (horizontalViewHolder.recyclerView.getLayoutManager() == null) {
            linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            horizontalViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            linearLayoutManager = (LinearLayoutManager) horizontalViewHolder.recyclerView.getLayoutManager();
        }

        // The inner adapter is created once for the whole section, so its click listener is
        // registered once and survives later binds.
        if (horizontalListViewAdapter == null) {
            // 首次创建适配器
            horizontalListViewAdapter = new CmsItemHorizonTalthumBnailListViewAdapter(mItemBeanList);
            horizontalViewHolder.recyclerView.setAdapter(horizontalListViewAdapter);
            horizontalListViewAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                // The item is read from the inner adapter's current data, and only when i is
                // within its size. The callback is read at tap time.
                if (horizontalListCallback != null && i < baseQuickAdapter.getData().size()) {
                    horizontalListCallback.onVodClick((VodBean) baseQuickAdapter.getData().get(i));
                }
            });
        } else {
            // 后续更新：传入新的数据副本
            horizontalListViewAdapter.setNewData(new ArrayList<>(mItemBeanList));
            // A holder whose RecyclerView shows another adapter, or none, gets the shared inner
            // adapter attached, since that adapter is created only once.
            if (horizontalViewHolder.recyclerView.getAdapter() != horizontalListViewAdapter) {
                horizontalViewHolder.recyclerView.setAdapter(horizontalListViewAdapter);
            }
        }
    }

    /**
     * Replaces any earlier callback. Passing null stops taps from being reported.
     */
    public void setHorizontalListCallback(VodClickCallback callback) {
        this.horizontalListCallback = callback;
    }
}
