package cc.yf.adapter;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The play sources in the short-video resources popup, named by their place in the list; the
 * selected one is marked.
 */
public class TikSourceHorizontalListViewAdapter extends BaseQuickAdapter<CmsDetailInfo.VodPlayList, BaseViewHolder> {

    public TikSourceHorizontalListViewAdapter(List<CmsDetailInfo.VodPlayList> data) {
        super(R.layout.item_tik_pop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmsDetailInfo.VodPlayList item) {
        helper.setText(R.id.tv_name, "线路" + (helper.getAdapterPosition() + 1));
        helper.getView(R.id.tv_name).setSelected(item.isSelect);
    }
}
