/*
 * Lists live rooms, filling each item_huya cell with the room's name and its cover image.
 */
package cc.yf.adapter;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.response.VideoInfo;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One cell per live room: its cover and name.
 */
public class HuyaRoomAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    /**
     * Uses the same item_huya cell as HuyaTypeAdapter, so rooms and categories look alike.
     */
    public HuyaRoomAdapter(@Nullable List<VideoInfo> data) {
        super(R.layout.item_huya, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        helper.setText(R.id.tv_name, item.getVName());
        GlideImageLoader2.loadImageWithError(mContext, item.getVPic(), helper.getView(R.id.im_pic));
    }
}
