/*
 * Binds quick-entry items as horizontally spaced chips. Each chip gets a wrap-content size,
 * position-based margins, a rounded background from DrawableUtils2 and a name. An icon is shown
 * only when the entry has an icon address.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.qiji.http.config.EntryList;
import cc.yf.util.DrawableUtils2;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsItemQuickEntryAdapter extends BaseQuickAdapter<EntryList, BaseViewHolder> {

    public CmsItemQuickEntryAdapter(@Nullable List<EntryList> data) {
        super(R.layout.home_list_item_quick_entry, data);
    }

    int dp2px(Context context, float dpValue) {
        // Uses scaledDensity, so the 10-unit margins also scale with the user's font-size setting.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntryList item) {
        int position = helper.getAdapterPosition(); // 获取当前 item 的位置

        LinearLayout quickLayout = (LinearLayout) helper.getView(R.id.ll_quick);
        // The params are rebuilt on each bind, so a reused chip never keeps sizes or margins from
        // the item it showed before.
        quickLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 设置 margin，第一项与后面有不同的间距
        if (position == 0) {
            // Only the first chip has a 10-unit left margin; every chip has a 10-unit right
            // margin, and the else branch resets the left margin to 0 for recycled views.
            LinearLayout.LayoutParams firstParams = (LinearLayout.LayoutParams) quickLayout.getLayoutParams();
            firstParams.topMargin = dp2px(mContext, 0);
            firstParams.leftMargin = dp2px(mContext, 10);
            firstParams.bottomMargin = dp2px(mContext, 0);
            firstParams.rightMargin = dp2px(mContext, 10);
            quickLayout.setLayoutParams(firstParams);
        } else {
            LinearLayout.LayoutParams defaultParams = (LinearLayout.LayoutParams) quickLayout.getLayoutParams();
            defaultParams.topMargin = dp2px(mContext, 0);
            defaultParams.leftMargin = dp2px(mContext, 0);
            defaultParams.bottomMargin = dp2px(mContext, 0);
            defaultParams.rightMargin = dp2px(mContext, 10);

            quickLayout.setLayoutParams(defaultParams);
        }


        float radius = 8; // 圆角弧度
        // A new rounded drawable is built for each bind with radius 8 and set as the chip
        // background.
        Drawable roundedDrawable = DrawableUtils2.createRoundedBackground(mContext, radius);

        quickLayout.setBackground(roundedDrawable);

        helper.setText(R.id.tv_quick_name, item.getName());
        ImageView iconImageView = (ImageView) helper.getView(R.id.im_quick_img);
        // A null or empty icon hides the image with GONE. Otherwise the image is made visible
        // again, which a recycled chip needs, and then loaded.
        if(item.getIcon() == null ||  item.getIcon().length() == 0){
            iconImageView.setVisibility(View.GONE);
        }else {
            iconImageView.setVisibility(View.VISIBLE);
            GlideImageLoader2.loadImage(mContext, item.getIcon(), iconImageView);
        }




    }
}
