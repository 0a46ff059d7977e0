/*
 * Renders one header row for a label section: its name, an optional rounded icon, a "more" link
 * and a horizontal strip of rank names built from the label's rank_list. The header is a single
 * DelegateAdapter item, and the LayoutHelper supplied by the caller places it. Taps on the more
 * link and on a rank name go to the RankCallback given to setMoreCallback. With no callback set, a
 * tap only moves the highlight in the strip.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.cms.TypeTagBean;
import cc.yf.bean.qiji.http.config.LabelList;
import cc.yf.bean.qiji.http.config.RankEntity;
import cc.yf.util.BounceEdgeEffectFactory;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CmsStickyRankTitleAdapterV4 extends DelegateAdapter.Adapter {

    /**
     * Always one item, because the whole header is a single row.
     */
    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private LabelList homeVO;
    private RankCallback moreCallback;

    public CmsStickyRankTitleAdapterV4(Context context, LayoutHelper layoutHelper, LabelList homeVO) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.homeVO = homeVO;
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
        return new RankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_rank_recommend_v4, parent, false));
    }

    /**
     * The click listener reads moreCallback when tapped, so a callback set after binding still
     * receives clicks.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RankViewHolder viewHolder = (RankViewHolder) holder;
        viewHolder.moreView.setVisibility(View.VISIBLE);
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreCallback != null) {
                    moreCallback.onMoreClick();
                }
            }
        });
        viewHolder.titleView.setText(homeVO.getLabel_name());
        // 设置icon
        if (homeVO.getLabel_icon() != null && homeVO.getLabel_icon().length() != 0) {
            Glide.with(mContext)
                .load(homeVO.getLabel_icon())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(dpToPx(4, mContext))))
                .into(viewHolder.iconView);
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            // 没有icon时隐藏图标
            viewHolder.iconView.setVisibility(View.GONE);
        }
        // 横向列表
        bindrvRank(viewHolder.rankView);
    }

    /**
     * Every bind builds a fresh layout manager, tag list and CmsItemRankTitleAdapter, so the
     * highlight returns to index 0 whenever the row is rebound. Tag i comes from rank_list entry
     * i, so a click position can index rank_list directly.
     */
    private void bindrvRank(RecyclerView rv_rank) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_rank.setLayoutManager(linearLayoutManager);
        rv_rank.setEdgeEffectFactory(new BounceEdgeEffectFactory());
        List<TypeTagBean> mItemBeanList = new ArrayList<>();
        int index = 0;
        for (RankEntity rankEntity : homeVO.getRank_list()) {
            // Only the first entry starts checked, and no onRankSelected call is made for that
            // starting choice.
            mItemBeanList.add(new TypeTagBean(rankEntity.getName(), index == 0));
            index++;
        }
        CmsItemRankTitleAdapter horizontalListViewAdapter = new CmsItemRankTitleAdapter(mItemBeanList);
        rv_rank.setAdapter(horizontalListViewAdapter);
        horizontalListViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // All flags are cleared and then one is set, so exactly one tag is checked after a
                // tap; notifyDataSetChanged redraws the whole strip.
                for (TypeTagBean typeTagBean : mItemBeanList) {
                    typeTagBean.ischecked = false;
                }
                mItemBeanList.get(position).ischecked = true;
                horizontalListViewAdapter.notifyDataSetChanged();
                if (moreCallback != null) {
                    moreCallback.onRankSelected(homeVO.getRank_list().get(position));
                }
            }
        });
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result: for example, 4 dp
     * at density 2.625 gives 10.5, which becomes 10.
     */
    private int dpToPx(int dp, Context context) {
        Resources resources = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, resources.getDisplayMetrics());
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {


        private RecyclerView rankView;
        private ImageView iconView;
        private TextView titleView;
        private TextView moreView;

        public RankViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.rv_rank);
            titleView = itemView.findViewById(R.id.valyout_sticky_title);
            ImageView iconImage = itemView.findViewById(R.id.valyout_sticky_pic);
            moreView = itemView.findViewById(R.id.tv_more);
            iconView = itemView.findViewById(R.id.im_icon);
        }
    }

    public void setMoreCallback(RankCallback callback) {
        this.moreCallback = callback;
    }

    /**
     * Header callback; onRankSelected receives the RankEntity at the tapped index.
     */
    public interface RankCallback {
        void onMoreClick();
        void onRankSelected(RankEntity item);
    }
}
