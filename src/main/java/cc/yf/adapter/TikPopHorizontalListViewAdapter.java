package cc.yf.adapter;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The episodes of one play source in the short-video resources popup; the selected one is marked.
 */
public class TikPopHorizontalListViewAdapter extends BaseQuickAdapter<CmsDetailInfo.Url, BaseViewHolder> {

    public TikPopHorizontalListViewAdapter(List<CmsDetailInfo.Url> data) {
        super(R.layout.item_tik_pop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmsDetailInfo.Url item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.getView(R.id.tv_name).setSelected(item.isSelect);
    }
}
