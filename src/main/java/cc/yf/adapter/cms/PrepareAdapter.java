/*
 * Shows each string in the list as the text of one item_video_type_tag2 tag cell, with no
 * selection state.
 */
package cc.yf.adapter.cms;

import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrepareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PrepareAdapter(@Nullable List<String> data) {
        super(R.layout.item_video_type_tag2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String kwModel) {
        TextView tv = helper.getView(R.id.tv_tg_name);
        // The string is set directly as the cell text, so a null entry is passed straight to
        // setText.
        helper.setText(R.id.tv_tg_name, kwModel);
    }
}
