/*
 * Binds AppNoticeInfo entries to notice rows that show the title, intro and creation time. A top
 * tag is shown only when is_top equals 1.
 */
package cc.yf.adapter.cms;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.bean.cms.AppNotice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<AppNotice.AppNoticeInfo, BaseViewHolder> {

    public NoticeAdapter(@Nullable List<AppNotice.AppNoticeInfo> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppNotice.AppNoticeInfo appNoticeInfo) {
        TextView tvTitle = helper.getView(R.id.tv_notice_title);
        tvTitle.setText(appNoticeInfo.getTitle());
        helper.setText(R.id.tv_notice_content, appNoticeInfo.getIntro());
        // The creation time is shown as the string it arrives in, with no formatting.
        helper.setText(R.id.tv_notice_time, appNoticeInfo.getCreate_time());
        TextView tvTag = helper.getView(R.id.tv_notice_top_tag);
        // Only an is_top of exactly 1 shows the tag; any other value hides it. Both branches set
        // the tag's visibility, so recycled rows are reset, and the title padding is zero in
        // either case.
        if (appNoticeInfo.getIs_top() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            tvTitle.setPadding(0, 0, 0, 0);
        } else {
            tvTag.setVisibility(View.GONE);
            tvTitle.setPadding(0, 0, 0, 0);
        }
    }
}
