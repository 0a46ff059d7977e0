/*
 * Binds VodBean items with two view types taken from each item: type 1 uses home_hot_base1, and
 * type 0 uses item_history. Only type 0 views get data, namely poster, name and remarks. The
 * private helpers read a JSON remake list from a VideoInfo with Gson.
 */
package cc.yf.adapter.cms;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.VideoRemake;
import cc.yf.bean.cms.VodBean;
import cc.yf.bean.response.VideoInfo;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CmsItemHorizontalListViewAdapter extends BaseMultiItemQuickAdapter<VodBean, BaseViewHolder> {

    public CmsItemHorizontalListViewAdapter(@Nullable List<VodBean> data) {
        super(data);
        // The item's type value chooses the layout; a type other than 0 or 1 has no registered
        // layout.
        addItemType(1,  R.layout.home_hot_base1);
        addItemType(0,  R.layout.item_history);
    }

    private String getRemake(VideoInfo item){
        // Parses the JSON array into VideoRemake objects and returns the first non-null, non-empty
        // remake. If none qualifies, it returns "".
        String vRemake = item.getvRemake();
         List<VideoRemake> videoRemakes = new Gson().fromJson(vRemake, new TypeToken<List<VideoRemake>>(){}.getType());
         for (VideoRemake videoRemake : videoRemakes){
             if(videoRemake.remake != null && videoRemake.remake.length() != 0){
                 String rec = videoRemake.remake;
                 return rec;
             }
         }

        return "";

    }

    private void setTxtMsg(TextView textView, VideoInfo item){
        String vRemake = item.getvRemake();
        List<VideoRemake> videoRemakes = new Gson().fromJson(vRemake, new TypeToken<List<VideoRemake>>(){}.getType());

        textView.setText(getRemake(item));

    }

    @Override
    protected void convert(BaseViewHolder helper, VodBean item) {
        // Type 1 rows are inflated but get no data from this method.
        if (helper.getItemViewType() == 0){
            ImageView picImageView = (ImageView) helper.getView(R.id.im_pic);
            helper.setText(R.id.tv_name, item.getVodName());
            GlideImageLoader2.loadVodImage(mContext, item.getVodPic(), picImageView);
            helper.setText(R.id.tv_remake, item.getVodRemarks());
        }

    }
}
