/*
 * Shows a list of VodBean items as a single row of the outer vlayout list, with a nested
 * RecyclerView inside that row. The constructor copies the items and a direction flag. On bind,
 * the inner RecyclerView gets a horizontal LinearLayoutManager or a 3-column grid with spacing,
 * and one shared CmsItemHorizonTalthumBnailListViewAdapterV4 that forwards item clicks to
 * HorizontalListCallback. setNewData replaces the items and scrolls back to the start, but only
 * after the first bind has created the inner adapter. The remembered layoutManager links these two
 * steps.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.cms.VodBean;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CmsHorizontalThumBnailAdapterV4 extends DelegateAdapter.Adapter {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Stays 1, so the section always takes exactly one row of the outer list, and that row hosts
     * the whole inner list.
     */
    private int mCount = 1;
    private int label_direction;

    private CmsItemHorizonTalthumBnailListViewAdapterV4 horizontalListViewAdapter;
    private HorizontalListCallback horizontalListCallback;
    private List<VodBean> mItemBeanList;
    /**
     * Holds the manager of the inner RecyclerView bound most recently; setNewData uses it to
     * scroll back to the first item.
     */
    private RecyclerView.LayoutManager layoutManager;

    public CmsHorizontalThumBnailAdapterV4(Context context, LayoutHelper layoutHelper, List<VodBean> beanList, int dir) {
        mContext = context;
        mLayoutHelper  = layoutHelper;
        // Copied so that the clear and addAll in setNewData change only this adapter's list and
        // never the caller's.
        this.mItemBeanList = new ArrayList<>(beanList);
        this.label_direction = dir;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_horizontal, parent, false);
        return new HorizontalListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHorizontalList((HorizontalListViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public void setHorizontalListCallback(HorizontalListCallback horizontalListCallback) {
        this.horizontalListCallback = horizontalListCallback;
    }

    private void bindHorizontalList(HorizontalListViewHolder holder) {
        // Only set layout manager if not already set
        if (holder.recyclerView.getLayoutManager() == null) {
            // A direction of 2 gives a single scrolling row; any other value gives a 3-column
            // grid.
            if(label_direction == 2) {
                layoutManager = new LinearLayoutManager(mContext);
                ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            } else {
                layoutManager = new GridLayoutManager(mContext, 3);
                // Spacing between grid items
                holder.recyclerView.addItemDecoration(new GridSpacingDecoration(3, dip2px(8)));
            }
            holder.recyclerView.setLayoutManager(layoutManager);
        } else {
            // On a rebind, keep the manager already on the view so that setNewData scrolls the
            // list the user sees.
            layoutManager = holder.recyclerView.getLayoutManager();
        }
        
        // Create or update adapter
        if (horizontalListViewAdapter == null) {
            // The inner adapter is created once per outer adapter and reused by every later bind.
            // The direction passed here picks the horizontal or grid item layout.
            horizontalListViewAdapter = new CmsItemHorizonTalthumBnailListViewAdapterV4(mItemBeanList, label_direction);
            holder.recyclerView.setAdapter(horizontalListViewAdapter);
            horizontalListViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The bounds check keeps a click whose index is past the current data from
                    // reaching the callback.
                    if (horizontalListCallback != null && position < adapter.getData().size()) {
                        horizontalListCallback.onItemClick((VodBean) adapter.getData().get(position));
                    }
                }
            });
        } else {
            // A rebind pushes a fresh copy of mItemBeanList. The adapter is reattached when this
            // holder's RecyclerView shows a different one, for example a newly created holder.
            horizontalListViewAdapter.setNewData(new ArrayList<>(mItemBeanList));
            if (holder.recyclerView.getAdapter() != horizontalListViewAdapter) {
                holder.recyclerView.setAdapter(horizontalListViewAdapter);
            }
        }
    }

    private int dip2px(float dpVale) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Converts dp to pixels using display density; adding 0.5 before truncation rounds to
        // nearest, e.g. 8dp at density 2.625 gives 21.0 + 0.5 = 21.5, which becomes 21.
        return (int) (dpVale * scale + 0.5f);
    }

    static class HorizontalListViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public HorizontalListViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_horizontal);
        }
    }

    /**
     * Null input is ignored. Before the first bind the inner adapter is null, so the call changes
     * nothing, and mItemBeanList keeps its constructor contents.
     */
    public void setNewData(List<VodBean> items) {
        if(items == null){
            return;
        }
        if(horizontalListViewAdapter != null) {
            // The inner adapter gets newData itself, while mItemBeanList gets the same elements in
            // its own list, so later rebinds copy from matching data.
            List<VodBean> newData = new ArrayList<>(items);
            mItemBeanList.clear();
            mItemBeanList.addAll(newData);
            horizontalListViewAdapter.setNewData(newData);
            
            // Reset scroll position to start
            if(layoutManager != null) {
                // GridLayoutManager is a subclass of LinearLayoutManager, so this first branch
                // scrolls both kinds of manager.
                if(layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager)layoutManager).scrollToPosition(0);
                } else if(layoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager)layoutManager).scrollToPosition(0);
                }
            }
        }
    }

    public interface HorizontalListCallback {
        void onItemClick(VodBean bean);
    }

    // Spacing decoration for grid layout
    static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        public GridSpacingDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            // Each item gets a total horizontal inset of spacing*(spanCount-1)/spanCount, and
            // neighbouring items sum to one full gap. With 3 columns and spacing 24 the left/right
            // insets are 0/16, 8/8 and 16/0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            // Only rows after the first get a top gap, so the grid starts flush with its
            // container.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
