/*
 * Lists the points packages from CmsUserInfo as cards, showing each package's name and point count
 * and marking those whose isSelect flag is set. When attached to a grid, it makes every card take
 * a single column.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.bean.cms.CmsUserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** 选择积分套餐 列表 */
public class CmsPointsAdapter extends BaseQuickAdapter<CmsUserInfo.CmsVipGroupList, BaseViewHolder> {

    public CmsPointsAdapter(@Nullable List<CmsUserInfo.CmsVipGroupList> data) {
        super(R.layout.item_user_info_points_card,data);
    }

    /**
     * Converts dp to pixels with the display density, adding 0.5 before truncating so the result
     * rounds. For example, 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px.
     */
    int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Replaces any span lookup on the grid so every position spans one column, and other
            // layout managers are left untouched.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, CmsUserInfo.CmsVipGroupList data) {
        LinearLayout ll_vip_group = holder.getView(R.id.ll_vip_group);
        TextView tv_vip_group_name = holder.getView(R.id.tv_vip_group_name);
        TextView tv_vip_group_points = holder.getView(R.id.tv_vip_group_points);

        tv_vip_group_name.setText(data.getName());
        // Appending "" turns the value into text, so a numeric count is not taken by setText as a
        // string resource id.
        tv_vip_group_points.setText(data.getPoints() + "");
        final boolean isSelected = data.isSelect;
        // Selected state is written on every bind, true or false, so recycled cards drop an old
        // highlight and state-based drawables or colors follow isSelect.
        ll_vip_group.setSelected(isSelected);
        tv_vip_group_name.setSelected(isSelected);

    }
}
