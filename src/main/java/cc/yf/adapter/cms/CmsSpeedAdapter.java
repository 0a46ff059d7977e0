/*
 * Binds each SpeedBean to a row that shows its speedName, and copies its isSelected flag onto the
 * row container and the label so their selected state marks the chosen speed.
 */
package cc.yf.adapter.cms;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.SpeedBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsSpeedAdapter extends BaseQuickAdapter<SpeedBean, BaseViewHolder> {


    public CmsSpeedAdapter(@Nullable List<SpeedBean> list) {
        super(R.layout.item_speed, list);
    }

    /**
     * Any int picks this overload, which inflates item_speed_tik instead of item_speed; convert
     * binds rows the same way for both layouts.
     */
    public CmsSpeedAdapter(@Nullable List<SpeedBean> list, int type) {
        super(R.layout.item_speed_tik, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SpeedBean item) {
        LinearLayout linearLayout = holder.getView(R.id.ll_vip_speed);
        TextView tv_vip_speed_name = holder.getView(R.id.tv_vip_speed_name);
        tv_vip_speed_name.setText(item.speedName);
        // Both branches set the state explicitly because a recycled holder still carries the
        // previous item's selection.
        if (item.isSelected) {
            linearLayout.setSelected(true);
            tv_vip_speed_name.setSelected(true);
        } else {
            linearLayout.setSelected(false);
            tv_vip_speed_name.setSelected(false);
        }
    }
}
