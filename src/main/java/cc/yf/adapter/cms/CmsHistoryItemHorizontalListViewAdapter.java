/*
 * Binds each CmsVodInfo in a watch history list to a card that shows its name, its remark and a
 * cover image loaded through GlideImageLoader2.
 */
package cc.yf.adapter.cms;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsHistoryItemHorizontalListViewAdapter extends BaseQuickAdapter<CmsVodInfo, BaseViewHolder> {

    public CmsHistoryItemHorizontalListViewAdapter(@Nullable List<CmsVodInfo> datas) {
        // Every item inflates the same card layout. The given list, which may be null, is handed
        // to BaseQuickAdapter.
        super(R.layout.home_hot_base4, datas);

    }


    @Override
    protected void convert(BaseViewHolder holder, CmsVodInfo videoInfo) {
        ImageView imgView = holder.getView(R.id.im_pic);
        holder.setText(R.id.tv_name, videoInfo.getVodName());
        holder.setText(R.id.tv_remake, videoInfo.getRemark());
        GlideImageLoader2.loadVodImage(mContext, videoInfo.getVodPic(), imgView);


    }
}
