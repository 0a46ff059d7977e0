/*
 * Binds VodBean items into ranked cards for either a horizontal row or a grid. The label
 * direction, fixed at construction, picks the item layout. Only in horizontal mode does it also
 * apply a fixed width and per-position margins. Poster, name, rank background for the first three,
 * remarks, year and first genre are bound the same way in both modes.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.VodBean;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsItemHorizonTalthumBnailListViewAdapterV4 extends BaseQuickAdapter<VodBean, BaseViewHolder> {
    /**
     * The one-argument constructor leaves this at 2, so that constructor always gives horizontal
     * cards.
     */
    private int labelDirection = 2;
    public CmsItemHorizonTalthumBnailListViewAdapterV4(@Nullable List<VodBean> data) {
        super(R.layout.home_hot_base3_v4, data);
    }

    int dp2px(Context context, float dpValue) {
        // Based on scaledDensity, so the 120-unit width and 10-unit margins follow the user's
        // font-size setting as well as screen density.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, VodBean item) {
        int position = helper.getAdapterPosition(); // 获取当前 item 的位置

        LinearLayout llLayout = (LinearLayout) helper.getView(R.id.ll_ll);

        // Only horizontal mode sizes the card here. In grid mode the width comes from the vertical
        // layout, and CmsHorizontalThumBnailAdapterV4 adds the gaps with GridSpacingDecoration.
        if(labelDirection == 2) {
            llLayout.setLayoutParams(new LinearLayout.LayoutParams(dp2px(mContext, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置 margin，第一项与后面有不同的间距
            if (position == 0) {
                // The first card gets a 10-unit left margin. Both branches set all four margins,
                // because a recycled view may still carry the other branch's values.
                LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) llLayout.getLayoutParams();
                firstParams.topMargin = dp2px(mContext, 0);
                firstParams.leftMargin = dp2px(mContext, 10);
                firstParams.bottomMargin = dp2px(mContext, 0);
                firstParams.rightMargin = dp2px(mContext, 10);
                llLayout.setLayoutParams(firstParams);
            } else {
                LinearLayout.LayoutParams defaultParams = (LinearLayout.LayoutParams) llLayout.getLayoutParams();
                defaultParams.topMargin = dp2px(mContext, 0);
                defaultParams.leftMargin = dp2px(mContext, 0);
                defaultParams.bottomMargin = dp2px(mContext, 0);
                defaultParams.rightMargin = dp2px(mContext, 10);
                llLayout.setLayoutParams(defaultParams);
            }
        }
        // 使用 GlideImageLoader 加载图片
        ImageView picImageView = (ImageView) helper.getView(R.id.im_pic);
        helper.setText(R.id.tv_name, item.getVodName());
        GlideImageLoader2.loadVodImage(mContext, item.getVodPic(), picImageView);

        // 根据不同的位置设置不同的 rank 背景
        TextView rankView = (TextView) helper.getView(R.id.tv_rank);
        // Ranks count from 1, and the background below changes only for positions 0 to 2; every
        // later card uses the default shape.
        rankView.setText(String.valueOf(position + 1));
        
        // 前3名使用各自的背景，第4名起使用默认背景
        if (position == 0) {
            rankView.setBackgroundResource(R.drawable.shape_rank_bg_1);
        } else if (position == 1) {
            rankView.setBackgroundResource(R.drawable.shape_rank_bg_2);
        } else if (position == 2) {
            rankView.setBackgroundResource(R.drawable.shape_rank_bg_3);
        } else {
            rankView.setBackgroundResource(R.drawable.shape_rank_bg_default);
        }

        TextView tvRemake = (TextView) helper.getView(R.id.tv_remake);
        String remakeText = item.getVodRemarks();
        // Null or empty remarks hide the view with GONE; the year and genre below follow the same
        // rule.
        if (remakeText != null && !remakeText.isEmpty()) {
            tvRemake.setText(remakeText);
            tvRemake.setVisibility(View.VISIBLE);
        } else {
            tvRemake.setVisibility(View.GONE); // 如果 GONE，布局将不会占据空间
        }

        // 显示年份、类型
        TextView tvYear = (TextView) helper.getView(R.id.tv_year);
        String yearText = item.getVod_year();
        if (yearText != null && !yearText.isEmpty()) {
            tvYear.setText(yearText);
            tvYear.setVisibility(View.VISIBLE);
        } else {
            tvYear.setVisibility(View.GONE); // 如果 GONE，布局将不会占据空间
        }
        
        TextView tvClass = (TextView) helper.getView(R.id.tv_class);
        String classText = item.getVod_class();
        if (classText != null && !classText.isEmpty()) {
            // 只显示第一个类别
            String firstClass = classText.split(",")[0];
            tvClass.setText(firstClass);
            tvClass.setVisibility(View.VISIBLE);
        } else {
            tvClass.setVisibility(View.GONE); // 如果 GONE，布局将不会占据空间
        }

    }

    public CmsItemHorizonTalthumBnailListViewAdapterV4(@Nullable List<VodBean> data, int labelDirection) {
        // The layout is chosen before the field is set. The field's initializer value of 2 runs
        // after super(), and then this constructor replaces it with the given direction.
        super(labelDirection == 2 ? R.layout.home_hot_base3_v4 : R.layout.home_hot_base3_v4_vertical, data);
        this.labelDirection = labelDirection;
    }


}
