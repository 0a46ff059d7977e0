/*
 * Supplies one vlayout row whose content is a horizontal RecyclerView of quick entries. Each bind
 * gives that inner list a fresh horizontal LinearLayoutManager with a bounce edge effect and a new
 * CmsItemQuickEntryAdapter over the entry list held here. A tap on an inner item is looked up by
 * its index in that same list and passed to the EntryClickCallback set through
 * setHorizontalListCallback.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.qiji.http.config.EntryList;
import cc.yf.util.BounceEdgeEffectFactory;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsHorizontalQuickEntryAdapter extends DelegateAdapter.Adapter {
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<EntryList> mItemBeanList;
    /**
     * Always 1, because the whole entry list lives inside this single row.
     */
    private int mCount = 1;
    private EntryClickCallback horizontalListCallback;

    public CmsHorizontalQuickEntryAdapter(Context context, LayoutHelper layoutHelper, List<EntryList> itemBeanList) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mItemBeanList = itemBeanList;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    /**
     * The position is ignored, since the only row always shows the full entry list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        EntryHorizontalViewHolder entryHorizontalViewHolder = (EntryHorizontalViewHolder) holder;
        bindHorizontalList(entryHorizontalViewHolder);
    }

    public interface EntryClickCallback {
        void onEntryClick(EntryList entryList);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_horizontal, viewGroup, false);
        return new EntryHorizontalViewHolder(view);
    }

    static class EntryHorizontalViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;

        public EntryHorizontalViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_horizontal);
        }
    }

    /**
     * Nothing is reused between binds: the layout manager, the edge effect factory and the adapter
     * are all replaced each time the row is bound.
     */
    private void bindHorizontalList(EntryHorizontalViewHolder entryHorizontalViewHolder) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        entryHorizontalViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        entryHorizontalViewHolder.recyclerView.setEdgeEffectFactory(new BounceEdgeEffectFactory());
        BaseQuickAdapter<EntryList, BaseViewHolder> adapter = new CmsItemQuickEntryAdapter(mItemBeanList);
        entryHorizontalViewHolder.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (horizontalListCallback != null) {
                    // Index i maps straight into mItemBeanList because the inner adapter was built
                    // over that list. The callback is read at tap time, so one set after binding
                    // is still used.
                    horizontalListCallback.onEntryClick(mItemBeanList.get(i));
                }
            }
        });
    }

    /**
     * Replaces any earlier callback. Passing null stops entry taps from being reported.
     */
    public void setHorizontalListCallback(EntryClickCallback callback) {
        this.horizontalListCallback = callback;
    }
}
