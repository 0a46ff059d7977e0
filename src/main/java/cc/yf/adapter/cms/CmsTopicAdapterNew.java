/*
 * Binds each CmsTopicInfo to an item_topic row. The topic name, blurb and video names fill text
 * views, and the topic picture loads into im_topic_img.
 */
package cc.yf.adapter.cms;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.CmsTopicBean;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CmsTopicAdapterNew extends BaseQuickAdapter<CmsTopicBean.CmsTopicInfo, BaseViewHolder> {

    public CmsTopicAdapterNew(@Nullable List<CmsTopicBean.CmsTopicInfo> data) {
        super(R.layout.item_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CmsTopicBean.CmsTopicInfo item) {
        helper.setText(R.id.tv_topic_name, item.getTopic_name());
        ImageView im_topic_img = helper.getView(R.id.im_topic_img);
        // The image goes through the loadVodImage helper in GlideImageLoader2, using the adapter's
        // inherited mContext, rather than calling Glide here.
        GlideImageLoader2.loadVodImage(mContext, item.getTopic_pic(), im_topic_img);
        helper.setText(R.id.tv_topic_detail, item.getTopic_blurb());
        helper.setText(R.id.tv_topic_videos, item.getTopic_vod_names());
    }
}
