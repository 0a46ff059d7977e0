/*
 * Feeds a vlayout grid section with VodBean cards, or with one placeholder row when the list is
 * null or empty. The view type, the item count and the span lookup all test the same emptiness, so
 * an empty section shows one full-width placeholder and a filled one shows one card per span.
 * updateData and updateDataWithoutAnimation replace the list with a copy and decide whether bound
 * rows fade and scale in, while appendData grows the held list in place. Card taps go to the
 * GridItemCallback registered with setGridCallback, which is read at the moment of the tap.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.VideoRemake;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.response.VideoInfo;
import cc.yf.util.GlideImageLoader2;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * CmsGridLayoutAdapterV4 - 视频类型网格适配器
 */
public class CmsGridLayoutAdapterV4 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_EMPTY = 1;
    public static int vertical = 0;
    public static int level=1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private List<VodBean> mItemBeanList;
    /**
     * Number of cards reported while the list is non-empty. Each bound position is read from
     * mItemBeanList, so it must not exceed the list size. The update methods keep it equal to the
     * list size, while the constructors take it as given.
     */
    private int mCount = 1;
    private int direction;
    private GridItemCallback gridCallback;
    /**
     * Set by updateData and cleared by updateDataWithoutAnimation. The constructors leave it off,
     * so the first data shows without animation.
     */
    private boolean enableAnimation = false;
    /**
     * Highest card position animated since the last updateData, so scrolling back to earlier cards
     * does not replay their entrance.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Time of the last updateData, from which the staggered start delays are counted.
     */
    private long animationStartTime;

    public interface GridItemCallback {
        void onVodClick(VodBean videoInfo);
    }

    public CmsGridLayoutAdapterV4(Context context, LayoutHelper layoutHelper, List<VodBean> itemBeanList, int count) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mItemBeanList = itemBeanList;
        mCount = count;
        setupSpanSizeLookup();
    }

    public CmsGridLayoutAdapterV4(Context context, LayoutHelper layoutHelper, List<VodBean> itemBeanList, int count, int direction) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        mItemBeanList = itemBeanList;
        mCount = count;
        this.direction = direction;
        setupSpanSizeLookup();
    }

    /**
     * 设置SpanSizeLookup - 用于EmptyView占满整行
     */
    private void setupSpanSizeLookup() {
        // Only a GridLayoutHelper gets the lookup, and any other helper keeps its own span rules.
        // The span count is read once here, so the lookup keeps returning this value even if the
        // helper's span count changes later.
        if (mLayoutHelper instanceof com.alibaba.android.vlayout.layout.GridLayoutHelper) {
            com.alibaba.android.vlayout.layout.GridLayoutHelper gridLayoutHelper = (com.alibaba.android.vlayout.layout.GridLayoutHelper) mLayoutHelper;
            final int spanCount = gridLayoutHelper.getSpanCount();

            gridLayoutHelper.setSpanSizeLookup(new com.alibaba.android.vlayout.layout.GridLayoutHelper.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 当列表为空时，EmptyView占满整行
                    if (mItemBeanList == null || mItemBeanList.isEmpty()) {
                        // The list is tested on every call rather than once, so the lookup follows
                        // the data through later updates. With a span count of 3, the placeholder
                        // takes all 3 columns.
                        return spanCount;
                    }
                    // 正常情况下每个item占1个span
                    return 1;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // 如果列表为空，返回1（代表空状态View的个数）
        if (mItemBeanList == null || mItemBeanList.isEmpty()) {
            return 1;
        }
        return mCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 如果列表为空，返回空状态View类型
        if (mItemBeanList == null || mItemBeanList.isEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 如果是空状态View，直接绑定
        if (holder instanceof EmptyViewHolder) {
            // The placeholder replays its entrance on every bind while animation is on, because it
            // does not go through lastAnimatedPosition.
            if (enableAnimation) {
                animateItem(holder.itemView, position);
            }
            return;
        }
        // 正常情况下绑定视频数据
        VodBean videoInfo = mItemBeanList.get(position);
        bindGrid((GridViewHolder) holder, videoInfo);
        // Only positions past the highest one animated so far get the entrance. A card bound again
        // at a lower position appears without a new animation.
        if (enableAnimation && position > lastAnimatedPosition) {
            animateItem(holder.itemView, position);
            lastAnimatedPosition = position;
        }
    }

    /**
     * Fades in from transparent and scales from 80% to full size over 250 ms. The start delay
     * staggers rows by 30 ms each counted from updateData, so position 10 starts at most 300 ms
     * after it and a row bound later waits only for what remains.
     */
    private void animateItem(View view, int position) {
        float startScale = 0.8f;
        float endScale = 1.0f;
        // Alpha and scale are set before the animation starts, so the view stays hidden and shrunk
        // during its start delay.
        view.setAlpha(0f);
        view.setScaleX(startScale);
        view.setScaleY(startScale);
        view.animate()
                .alpha(1f)
                .scaleX(endScale)
                .scaleY(endScale)
                .setDuration(250)
                .setStartDelay(Math.max(0L, position * 30L - (SystemClock.uptimeMillis() - animationStartTime)))
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 如果是空状态View
        if (viewType == VIEW_TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_schedule, parent, false);
            return new EmptyViewHolder(emptyView);
        }
        // 正常的视频项View
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video_type_v4, parent, false);
        return new GridViewHolder(view);
    }

    private void bindGrid(final GridViewHolder gridViewHolder, final VodBean vod) {
        GlideImageLoader2.loadVodImage(mContext, vod.getVodPic(), gridViewHolder.picView);
        gridViewHolder.nameView.setText(vod.getVodName());
        gridViewHolder.remakeView.setText(vod.getVodRemarks());

        // A missing score or the exact text "0.0" blanks the view, so a recycled card does not
        // keep an old score. Any other text, such as "7.5" or "0", is shown as it is.
        if (vod.getVod_douban_score() == null || vod.getVod_douban_score().equals("0.0")) {
            gridViewHolder.scoreView.setText("");
        } else {
            gridViewHolder.scoreView.setText(vod.getVod_douban_score());
        }

        // A new listener is set on every bind so the captured vod matches the row. Since
        // gridCallback is read at tap time, a callback set after binding still receives taps, and
        // while it is null taps are only logged.
        gridViewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("mGridLayout", "setOnClickListener" + gridCallback);
                if (gridCallback != null) {
                    gridCallback.onVodClick(vod);
                }
            }
        });
    }

    /**
     * Parses the JSON array held in vRemake into VideoRemake entries and returns the first remake
     * that is non-null and non-empty, or an empty string when none has one.
     */
    private String getRemake(VideoInfo videoInfo) {
        String s = videoInfo.getvRemake();
        List<VideoRemake> videoReMakes = new Gson().fromJson(s, new TypeToken<List<VideoRemake>>() {
        }.getType());
        for (VideoRemake videoRemake : videoReMakes) {
            if (videoRemake.remake != null && videoRemake.remake.length() != 0) {
                return videoRemake.remake;
            }
        }
        return "";
    }

    /**
     * Shows getRemake's result in txtMsg.
     */
    private void setTxtMsg(TextView txtMsg, VideoInfo videoInfo) {
        String s = videoInfo.getvRemake();
        List<VideoRemake> videoReMakes = new Gson().fromJson(s, new TypeToken<List<VideoRemake>>() {
        }.getType());
        txtMsg.setText(getRemake(videoInfo));
    }

    /**
     * A null list is ignored. The copy keeps later changes to the caller's list out of the
     * adapter. Resetting lastAnimatedPosition and the start time lets every card play its entrance
     * again, staggered from this moment.
     */
    public void updateData(List<VodBean> newDataList) {
        if (newDataList != null) {
            enableAnimation = true;
            lastAnimatedPosition = -1;
            animationStartTime = SystemClock.uptimeMillis();
            mItemBeanList = new ArrayList<>(newDataList);
            mCount = newDataList.size();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current list in place and notifies only the new range, or the whole adapter
     * when the empty row was shown. startPosition is the
     * old size: 20 items plus 10 new ones insert positions 20 to 29. A null or empty list changes
     * nothing.
     */
    public void appendData(List<VodBean> newDataList) {
        if (newDataList == null || newDataList.isEmpty()) {
            return;
        }
        // Checked before adding, because the switch from the placeholder to cards changes the view
        // type and the row count. That switch is therefore sent as a full refresh rather than an
        // insert.
        boolean wasEmpty = mItemBeanList.isEmpty();
        int startPosition = mItemBeanList.size();
        // Until updateData or updateDataWithoutAnimation swaps in a copy, the list held here is
        // the one passed to the constructor, so before then the caller's list grows too.
        mItemBeanList.addAll(newDataList);
        mCount = mItemBeanList.size();
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(startPosition, newDataList.size());
        }
    }

    /**
     * Replaces the list the same way updateData does but turns the entrance off. Cards bound
     * afterwards, including those scrolled into view later, appear at once until the next
     * updateData.
     */
    public void updateDataWithoutAnimation(List<VodBean> newDataList) {
        if (newDataList != null) {
            enableAnimation = false;
            mItemBeanList = new ArrayList<>(newDataList);
            mCount = newDataList.size();
            notifyDataSetChanged();
        }
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView scoreView;
        private TextView remakeView;
        private LinearLayout containerLayout;

        public GridViewHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.ll_ll);
            picView = (ImageView) itemView.findViewById(R.id.im_pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            TextView timeView = (TextView) itemView.findViewById(R.id.tv_time);
            TextView onlineView = (TextView) itemView.findViewById(R.id.tv_online);
            TextView nickNameView = (TextView) itemView.findViewById(R.id.tv_nick_name);
            remakeView = (TextView) itemView.findViewById(R.id.tv_remake);
            scoreView = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }

    /**
     * 空状态ViewHolder
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置点击回调
     */
    public void setGridCallback(GridItemCallback callback) {
        // Replaces any earlier callback. Passing null stops taps from being delivered.
        this.gridCallback = callback;
    }
}
