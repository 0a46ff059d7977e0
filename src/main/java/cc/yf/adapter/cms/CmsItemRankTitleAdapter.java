/*
 * Shows rank category tabs: each TypeTagBean's name goes into the title, and its ischecked flag
 * drives the selected state.
 */
package cc.yf.adapter.cms;

import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.TypeTagBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsItemRankTitleAdapter extends BaseQuickAdapter<TypeTagBean, BaseViewHolder> {

    public CmsItemRankTitleAdapter(@Nullable List<TypeTagBean> data) {
        super(R.layout.home_list_item_rank_title, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, TypeTagBean item) {
        // The selected state is set on every bind, so a recycled tab always matches its own item's
        // flag.
        TextView tv_title = (TextView) helper.getView(R.id.tv_quick_name);
        
        // 直接使用ischecked字段来控制选中状态
        tv_title.setSelected(item.ischecked);
        
        helper.setText(R.id.tv_quick_name,item.name);
    }
}
