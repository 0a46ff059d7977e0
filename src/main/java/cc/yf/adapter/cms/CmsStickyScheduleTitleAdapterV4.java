/*
 * Renders one header row for a weekly schedule label: title, optional rounded icon, a "more" link,
 * and a horizontal strip of weekday tags from schedule_list. Fade overlays appear at whichever
 * edge still has more to scroll. The constructor finds today's entry and stores its index in
 * selectedPosition. The first bind builds the tag adapter with that entry checked, scrolls to it
 * and posts one onScheduleSelected for it. The tag adapter and the selection survive rebinds, and
 * each later tap updates both and notifies the ScheduleCallback.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.cms.TypeTagBean;
import cc.yf.bean.qiji.http.config.LabelList;
import cc.yf.bean.qiji.http.config.ScheduleEntity;
import cc.yf.util.BounceEdgeEffectFactory;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.util.PlayerUtils;

public class CmsStickyScheduleTitleAdapterV4 extends DelegateAdapter.Adapter {

    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private LabelList homeVO;
    /**
     * Created on the first bind and kept afterwards; a non-null value means the one-time setup has
     * already run.
     */
    private ScheduleTagAdapter horizontalListViewAdapters;
    private List<TypeTagBean> mItemBeanList;
    private ScheduleCallback moreCallback;
    /**
     * Index into schedule_list of the highlighted tag; it starts at today's entry and follows
     * taps.
     */
    private int selectedPosition = 0;

    public CmsStickyScheduleTitleAdapterV4(Context context, LayoutHelper layoutHelper, LabelList homeVO) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.homeVO = homeVO;
        // 找到今天的位置
        this.selectedPosition = findTodayPosition();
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
        return new ScheduleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_schedule_recommend_v4, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduleViewHolder viewHolder = (ScheduleViewHolder) holder;
        // The more link keeps whatever visibility the layout defines; its listener reads
        // moreCallback at tap time.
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
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(PlayerUtils.dp2px(mContext, 4))))
                .into(viewHolder.iconView);
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            // 没有icon时隐藏图标
            viewHolder.iconView.setVisibility(View.GONE);
        }
        // 横向列表
        bindrvRank(viewHolder.rankView, viewHolder.fadeLeftView, viewHolder.fadeRightView);
    }

    private void bindrvRank(final RecyclerView rv_rank, final View fadeLeftView, final View fadeRightView) {
        // Full setup happens only on the first bind. Later binds reuse the adapter, so the tapped
        // selection survives rebinding.
        if (horizontalListViewAdapters == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_rank.setLayoutManager(linearLayoutManager);
            rv_rank.setEdgeEffectFactory(new BounceEdgeEffectFactory());
            mItemBeanList = new ArrayList<>();
            int index = 0;
            for (ScheduleEntity scheduleEntity : homeVO.getSchedule_list()) {
                // Tag i mirrors schedule_list entry i, so a tag position indexes schedule_list
                // directly.
                mItemBeanList.add(new TypeTagBean(scheduleEntity.getWeek_name(), index == selectedPosition));
                index++;
            }
            horizontalListViewAdapters = new ScheduleTagAdapter(mItemBeanList);
            rv_rank.setAdapter(horizontalListViewAdapters);

            // 添加滚动监听器来控制渐变遮罩的显示
            rv_rank.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    updateFadeVisibility(recyclerView, fadeLeftView, fadeRightView);
                }
            });

            // 初始检查是否需要显示渐变遮罩
            rv_rank.post(new Runnable() {
                @Override
                public void run() {
                    updateFadeVisibility(rv_rank, fadeLeftView, fadeRightView);
                }
            });

            // 滚动到当天对应的item
            if (selectedPosition > 0) {
                rv_rank.scrollToPosition(selectedPosition);
            }

            // 初始化时触发一次选中回调
            rv_rank.post(new Runnable() {
                @Override
                public void run() {
                    if (moreCallback != null && selectedPosition < homeVO.getSchedule_list().size()) {
                        moreCallback.onScheduleSelected(homeVO.getSchedule_list().get(selectedPosition));
                    }
                }
            });

            horizontalListViewAdapters.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Stored in the field, so later rebinds keep the last tapped index
                    // highlighted.
                    selectedPosition = position;
                    List<TypeTagBean> itemBeanList = horizontalListViewAdapters.getData();
                    for (int i = 0; i < itemBeanList.size(); i++) {
                        itemBeanList.get(i).ischecked = (i == position);
                    }
                    // Rebinds every tag so that both the old and the new checked states redraw.
                    horizontalListViewAdapters.notifyItemRangeChanged(0, itemBeanList.size());
                    if (moreCallback != null) {
                        moreCallback.onScheduleSelected(homeVO.getSchedule_list().get(position));
                    }
                }
            });
        } else {
            // A RecyclerView with no adapter, such as one in a newly inflated holder, gets a
            // layout manager, bounce edges and the shared adapter, and the existing selection
            // carries over.
            if (rv_rank.getAdapter() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_rank.setLayoutManager(linearLayoutManager);
                rv_rank.setEdgeEffectFactory(new BounceEdgeEffectFactory());
                rv_rank.setAdapter(horizontalListViewAdapters);
            }
        }
    }

    /**
     * Each overlay shows only while the strip can scroll further in its direction. At the left
     * edge only the right fade shows, and when all tags fit neither shows.
     */
    private void updateFadeVisibility(RecyclerView recyclerView, View fadeLeftView, View fadeRightView) {
        if (fadeLeftView == null || fadeRightView == null) return;

        // 检查是否可以向左滚动
        boolean canScrollLeft = recyclerView.canScrollHorizontally(-1);
        // 检查是否可以向右滚动
        boolean canScrollRight = recyclerView.canScrollHorizontally(1);
        // 控制左侧渐变遮罩显示
        fadeLeftView.setVisibility(canScrollLeft ? View.VISIBLE : View.GONE);
        // 控制右侧渐变遮罩显示
        fadeRightView.setVisibility(canScrollRight ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to 0 for Monday through 6 for Sunday, then returns the index of
     * the first entry whose week_num equals that value. For example, Wednesday is 4, which becomes
     * 2, so the entry with week_num 2 is chosen. If no entry matches, or the list is null, it
     * returns 0.
     */
    private int findTodayPosition() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        int todayWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK);
        // 星期日=1, 星期一=2, ..., 星期六=7
        // 转换为 周一=0, 周二=1, ..., 周日=6
        if (todayWeek == 1) {
            todayWeek = 6; // 星期日 对应 6
        } else {
            todayWeek = todayWeek - 2; // 周一=0, ..., 周六=5
        }

        if (homeVO != null && homeVO.getSchedule_list() != null) {
            List<ScheduleEntity> list = homeVO.getSchedule_list();
            for (int i = 0; i < list.size(); i++) {
                ScheduleEntity schedule = list.get(i);
                if (schedule.getWeek_num() != null && schedule.getWeek_num() == todayWeek) {
                    return i;
                }
            }
        }
        return 0;
    }

    static class ScheduleViewHolder extends RecyclerView.ViewHolder {


        private RecyclerView rankView;
        private ImageView iconView;
        private TextView titleView;
        private TextView moreView;
        private View fadeLeftView;
        private View fadeRightView;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.rv_rank);
            titleView = itemView.findViewById(R.id.valyout_sticky_title);
            ImageView iconImage = itemView.findViewById(R.id.valyout_sticky_pic);
            moreView = itemView.findViewById(R.id.tv_more);
            fadeLeftView = itemView.findViewById(R.id.fade_left);
            fadeRightView = itemView.findViewById(R.id.fade_right);
            iconView = itemView.findViewById(R.id.im_icon);
        }
    }

    public void setMoreCallback(ScheduleCallback callback) {
        this.moreCallback = callback;
    }

    /**
     * The caller implements this; onScheduleSelected receives the entry for the initial selection
     * and for each tap.
     */
    public interface ScheduleCallback {
        void onMoreClick();
        void onScheduleSelected(ScheduleEntity item);
    }
}
