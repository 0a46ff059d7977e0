/*
 * Binds NewTypeTagBean tags to tag cells. A cell's text view is marked selected when its tag is
 * checked, and its text is the tag's name.
 */
package cc.yf.adapter.cms;

import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.NewTypeTagBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewVideoTypeAdapter extends BaseQuickAdapter<NewTypeTagBean, BaseViewHolder> {

    public NewVideoTypeAdapter(@Nullable List<NewTypeTagBean> data) {
        super(R.layout.item_video_type_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewTypeTagBean kwModel) {
        TextView tv = helper.getView(R.id.tv_tg_name);
        // Both branches set the state, so a recycled cell takes the current tag's checked value.
        if (kwModel.ischecked) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        helper.setText(R.id.tv_tg_name, kwModel.name);
    }
}
