/*
 * Puts a whole module of videos into one vlayout item that holds a horizontal RecyclerView. Each
 * bind builds a fresh AllVideoInfoAdapterNew over the module's list and a horizontal
 * LinearLayoutManager for it. A tap in the inner list is turned back into a VideoInfo by its index
 * and passed to the HorizontalClickListener, if one is set.
 */
package cc.yf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.response.VideoInfo;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

/**
 * A horizontally scrolling row of the old home page: one item holding a list of the module's
 * videos; a tap hands the video to the callback.
 */
public class HorizontalAdapter extends DelegateAdapter.Adapter<HorizontalAdapter.HorizontalViewHolder> {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<VideoInfo> mItemBeanList;
    private HorizontalClickListener horizontalListCallback;

    public HorizontalAdapter(Context context, LayoutHelper layoutHelper, List<VideoInfo> itemBeanList) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mItemBeanList = itemBeanList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // Always a single item: the row itself, whatever the list size.
        return 1;
    }

    @Override
    public HorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(HorizontalViewHolder holder, int position) {
        // A new layout manager and adapter on each bind, both over the same list, so a rebind
        // shows the list as it is at that moment.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        AllVideoInfoAdapterNew adapter = new AllVideoInfoAdapterNew(mItemBeanList);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The callback is read at tap time, so setting it after binding still takes effect;
            // with none set, taps do nothing.
            if (horizontalListCallback != null) {
                // The tapped index is read from mItemBeanList, the list the inner adapter was
                // built over.
                horizontalListCallback.clickHorizontalItem(mItemBeanList.get(i));
            }
        });
        holder.recyclerView.setAdapter(adapter);
    }

    public void setHorizontalListCallback(HorizontalClickListener callback) {
        horizontalListCallback = callback;
    }

    public interface HorizontalClickListener {
        void clickHorizontalItem(VideoInfo videoInfo);
    }

    static class HorizontalViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        HorizontalViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_horizontal);
        }
    }
}
