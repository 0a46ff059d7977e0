/*
 * Lists live categories, filling each item_huya cell with the title and the img picture.
 */
package cc.yf.adapter;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.HuyaTypeBean;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One cell per live category: its cover and name.
 */
public class HuyaTypeAdapter extends BaseQuickAdapter<HuyaTypeBean, BaseViewHolder> {
    /**
     * Reads the public title and img fields of HuyaTypeBean directly.
     */
    public HuyaTypeAdapter(@Nullable List<HuyaTypeBean> data) {
        super(R.layout.item_huya, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuyaTypeBean item) {
        helper.setText(R.id.tv_name, item.title);
        GlideImageLoader2.loadImageWithError(mContext, item.img, helper.getView(R.id.im_pic));
    }
}
