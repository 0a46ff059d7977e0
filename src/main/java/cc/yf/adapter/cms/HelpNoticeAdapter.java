/*
 * Binds each UserNoticeInfo to an item_help_notice row. The row shows the reply content, the
 * formatted creation time, the title and the content, plus a link label that appears only when the
 * notice has a reply link.
 */
package cc.yf.adapter.cms;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.UserNotice;
import cc.yf.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HelpNoticeAdapter extends BaseQuickAdapter<UserNotice.UserNoticeInfo, BaseViewHolder> {

    public HelpNoticeAdapter(@Nullable List<UserNotice.UserNoticeInfo> data) {
        super(R.layout.item_help_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserNotice.UserNoticeInfo userNoticeInfo) {
        helper.setText(R.id.tv_help_notice_title, userNoticeInfo.getReply_content());
        // create_time is treated as seconds, converted to milliseconds and passed as a string; for
        // example, 1500 becomes "1500000".
        helper.setText(R.id.tv_help_notice_time, DateUtils.formatMillis("" + userNoticeInfo.getCreate_time()*1000L));
        TextView tvLink = helper.getView(R.id.tv_help_notice_link);

        helper.setText(R.id.tv_help_notice_v_name, userNoticeInfo.getTitle());
        helper.setText(R.id.tv_help_notice_v_remark, userNoticeInfo.getContent());


        // A non-empty reply link shows the link view with a fixed label. Otherwise the view is set
        // to GONE, which also clears the label from recycled rows.
        if (userNoticeInfo.getReply_link()!=null&&userNoticeInfo.getReply_link().length()>0){
            tvLink.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_help_notice_link,"点击查看详情");
        }else {
            tvLink.setVisibility(View.GONE);
        }


    }
}
