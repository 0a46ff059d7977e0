/*
 * Binds VodBean items into video cards with name, poster, score and remarks, using the
 * item_video_type_2 layout.
 */
package cc.yf.adapter.cms;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.VodBean;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsNewVideoAdapterNew extends BaseQuickAdapter<VodBean, BaseViewHolder> {
    public CmsNewVideoAdapterNew(@Nullable List<VodBean> data) {
        super(R.layout.item_video_type_2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VodBean item) {
        helper.setText(R.id.tv_name, item.getVodName());
        ImageView imageView = helper.getView(R.id.im_pic);
        TextView rateTextView = helper.getView(R.id.tv_score);
        GlideImageLoader2.loadVodImage(mContext, item.getVodPic(), imageView);
        // The score string is shown as it is, with no number parsing or formatting.
        rateTextView.setText(item.getVod_score());

        helper.setText(R.id.tv_remake, item.getVodRemarks());

    }
}
