/*
 * Shows each TypeTagBean as a tag labelled with its name and highlighted when its ischecked flag
 * is set.
 */
package cc.yf.adapter.cms;

import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.TypeTagBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScheduleTagAdapter extends BaseQuickAdapter<TypeTagBean,BaseViewHolder> {
    public ScheduleTagAdapter(@Nullable List<TypeTagBean> data) {
        super(R.layout.item_schedule_tag,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeTagBean item) {
        // Selection follows ischecked on each bind, so changing the flag and refreshing the item
        // updates the highlight.
        TextView tv_quick_name = helper.getView(R.id.tv_quick_name);
        tv_quick_name.setText(item.name);
        tv_quick_name.setSelected(item.ischecked);
    }
}
