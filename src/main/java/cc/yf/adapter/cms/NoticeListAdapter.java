/*
 * Binds NoticeListBean entries to rows showing a title, a message, an icon and a dot that appears
 * only when isRed is true.
 */
package cc.yf.adapter.cms;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.NoticeListBean;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<NoticeListBean, BaseViewHolder> {

    public NoticeListAdapter(@Nullable List<NoticeListBean> data) {
        super(R.layout.item_notice_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeListBean kwModel) {
        helper.setText(R.id.tv_notice_list_title,kwModel.getTitle());
        helper.setText(R.id.tv_notice_list_msg,kwModel.getMsg());
        ImageView icon= helper.getView(R.id.iv_notice_list_icon);
        // Loading the icon into the row's image view is left entirely to
        // GlideImageLoader2.loadResourceWithError.
        GlideImageLoader2.loadResourceWithError(mContext,kwModel.getIcon(), icon);
        View red= helper.getView(R.id.v_notice_list_icon_red);
        // The dot's visibility is set in both branches, so a recycled row never keeps another
        // entry's dot.
        if(kwModel.isRed()){
            red.setVisibility(View.VISIBLE);
        }else{
            red.setVisibility(View.GONE);
        }
    }
}
