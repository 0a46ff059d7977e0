/*
 * Binds vipVideoUrlList entries to play-url cells. It highlights the selected entry and hides
 * flagged entries while keeping their space in the grid or list.
 */
package cc.yf.adapter.cms;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.response.vipVideoUrlList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ItemPlayUrlsAdapter extends BaseQuickAdapter<vipVideoUrlList, BaseViewHolder> {

    public ItemPlayUrlsAdapter(@Nullable List<vipVideoUrlList> data) {
        super(R.layout.item_video_play_urls, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, vipVideoUrlList distributionOrderList) {
        RelativeLayout reRoot = helper.getView(R.id.re_root);
        TextView tvQuantity = helper.getView(R.id.tv_quantity);
        LinearLayout llQuantity = helper.getView(R.id.ll_quantity);
        ImageView imPic = helper.getView(R.id.im_pic);
        // isSelect sets the selected state of the text and its container, and the visibility of
        // the marker image. Both branches set all three, so a recycled cell never keeps another
        // entry's state.
        if (distributionOrderList.isSelect) {
            tvQuantity.setSelected(true);
            llQuantity.setSelected(true);
            imPic.setVisibility(View.VISIBLE);
        } else {
            tvQuantity.setSelected(false);
            llQuantity.setSelected(false);
            imPic.setVisibility(View.GONE);
        }

        // When fag is set, the whole cell becomes INVISIBLE, keeping its space, and its title is
        // not updated. Otherwise the cell is shown with vTitle as its title.
        if (distributionOrderList.fag) {
            reRoot.setVisibility(View.INVISIBLE);
        } else {
            reRoot.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_quantity, distributionOrderList.vTitle);
        }

    }
}
