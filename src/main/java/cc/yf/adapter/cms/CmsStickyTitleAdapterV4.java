/*
 * Renders a single section header for a LabelList: its label_name, a visible "more" link, and an
 * icon when label_icon is non-empty. Glide loads the icon with 4 dp rounded corners. Tapping the
 * link sends the same LabelList to the TitleCallbackV4 given to setMoreCallback. The field is read
 * at tap time, so a callback set after binding still works. The row is one DelegateAdapter item,
 * placed by the caller's LayoutHelper.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import xyz.doikki.videoplayer.util.PlayerUtils;

public class CmsStickyTitleAdapterV4 extends DelegateAdapter.Adapter {

    /**
     * Always one row.
     */
    private int mCount = 1;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    private LabelList homeVO;
    private TitleCallbackV4 moreCallback;

    public CmsStickyTitleAdapterV4(Context context, LayoutHelper layoutHelper, LabelList homeVO) {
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
        return new TitleViewHolderV4(LayoutInflater.from(mContext).inflate(R.layout.home_recommend_v4, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolderV4 viewHolder = (TitleViewHolderV4) holder;
        viewHolder.moreView.setVisibility(View.VISIBLE);
        viewHolder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreCallback != null) {
                    moreCallback.onMoreClick(homeVO);
                }
            }
        });
        viewHolder.titleView.setText(homeVO.getLabel_name());
        // A null or zero-length icon string sets the image to GONE, which also removes its space
        // from the layout.
        if (homeVO.getLabel_icon() == null || homeVO.getLabel_icon().length() == 0) {
            viewHolder.iconView.setVisibility(View.GONE);
        }else {
            // 加载图标
            Glide.with(mContext)
                    .load(homeVO.getLabel_icon())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(PlayerUtils.dp2px(mContext, 4))))
                    .into(viewHolder.iconView);
            viewHolder.iconView.setVisibility(View.VISIBLE);
        }
    }

    static class TitleViewHolderV4 extends RecyclerView.ViewHolder {


        private ImageView iconView;
        private TextView titleView;
        private TextView moreView;

        public TitleViewHolderV4(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.valyout_sticky_title);
            // Here the icon is im_icon, not the valyout_sticky_pic view that CmsStickyTitleAdapter
            // uses.
            iconView = itemView.findViewById(R.id.im_icon);
            moreView = itemView.findViewById(R.id.tv_more);
        }
    }

    public void setMoreCallback(TitleCallbackV4 callback) {
        this.moreCallback = callback;
    }

    /**
     * onMoreClick receives the LabelList passed to the constructor.
     */
    public interface TitleCallbackV4 {
        void onMoreClick(LabelList item);
    }
}
