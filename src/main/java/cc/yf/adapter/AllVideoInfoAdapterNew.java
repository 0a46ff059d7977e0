/*
 * Binds each VideoInfo to a row of item_all_video_info. convert fills the name, a detail line, the
 * actor line and a remark, tags the row by type and loads the cover through GlideImageLoader2. The
 * remark comes from getRemake, which parses vRemake as a JSON list of VideoRemake. setTvType picks
 * the tag's background, icon and text from the type id. Neither helper keeps state between calls,
 * so every bind rebuilds the row from the item alone.
 */
package cc.yf.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.VideoRemake;
import cc.yf.bean.response.VideoInfo;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AllVideoInfoAdapterNew extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {
    /**
     * Passes the row layout and the list to BaseQuickAdapter, which calls convert for each item it
     * binds.
     */
    public AllVideoInfoAdapterNew(@Nullable List<VideoInfo> data) {
        super(R.layout.item_all_video_info, data);
    }

    /**
     * Returns the first non-empty remake entry of the JSON list, or an empty string.
     */
    private String getRemake(VideoInfo info) {
        String str = info.getvRemake();
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<VideoRemake> type at runtime, so
        // Gson builds VideoRemake objects rather than plain maps.
        Type type = new TypeToken<List<VideoRemake>>() {
        }.getType();
        // fromJson returns null for a null or empty vRemake, which yields an empty string.
        // Malformed JSON throws JsonSyntaxException.
        List<VideoRemake> list = gson.fromJson(str, type);
        if (list == null) {
            return "";
        }
        // Entries are scanned in order and the first with text wins; for example
        // [{"remake":""},{"remake":"HD"}] returns "HD" because the first entry's text is empty.
        for (VideoRemake temp : list) {
            String b = temp.remake;
            if (b != null && b.length() != 0) {
                return temp.remake;
            }
        }
        return "";
    }

    private void setTvType(TextView tvType, VideoInfo a) {
        Drawable drawable;
        int i = a.getvTypeId();
        // Ids 0 and 2 and any id not listed all get the same series tag, so only 1, 3 and 4 get a
        // style of their own.
        switch (i) {
            case 1:
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tag_dy));
                drawable = mContext.getResources().getDrawable(R.drawable.ic_tg_dy);
                // setCompoundDrawables draws nothing without bounds, so each case sizes the icon
                // to its minimum width and height before placing it on the left.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType.setCompoundDrawables(drawable, null, null, null);
                tvType.setText("电影");
                break;
            case 2:
            case 0:
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tag_tv));
                drawable = mContext.getResources().getDrawable(R.drawable.ic_tg_tv);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType.setCompoundDrawables(drawable, null, null, null);
                tvType.setText("剧集");
                break;
            case 3:
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tag_zy));
                drawable = mContext.getResources().getDrawable(R.drawable.ic_tg_zy);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType.setCompoundDrawables(drawable, null, null, null);
                tvType.setText("综艺");
                break;
            case 4:
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tag_dm));
                drawable = mContext.getResources().getDrawable(R.drawable.ic_tg_dm);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType.setCompoundDrawables(drawable, null, null, null);
                tvType.setText("动漫");
                break;
            default:
                tvType.setBackground(mContext.getResources().getDrawable(R.drawable.shape_tag_tv));
                drawable = mContext.getResources().getDrawable(R.drawable.ic_tg_tv);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvType.setCompoundDrawables(drawable, null, null, null);
                tvType.setText("剧集");
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        helper.setText(R.id.tv_name, item.getVName());
        // Area, language and blurb fall back to 无.
        helper.setText(R.id.tv_detail, "详情:" + (item.getvArea() == null ? "无" : item.getvArea()) + "·" + (item.getvLang() == null ? "无" : item.getvLang()) + "·" + (item.getvBlurb() == null ? "无" : item.getvBlurb()));
        // A null actor value is replaced by 无, but an empty string is shown as it is, leaving just
        // the label.
        String text_ab = "主演:";
        if (item.getVActor() != null) {
            text_ab += item.getVActor();
        } else {
            text_ab += "无";
        }
        helper.setText(R.id.tv_ab, text_ab);
        // getRemake throws on malformed vRemake JSON, and that would end this bind before the type
        // tag and the cover are set.
        helper.setText(R.id.tv_remake, getRemake(item));
        ImageView im_pic = helper.getView(R.id.im_pic);
        TextView tvType = helper.getView(R.id.tv_type);
        setTvType(tvType, item);
        GlideImageLoader2.loadVodImage(mContext, item.getVPic(), im_pic);
    }
}
