/*
 * Bottom popup listing the comments already held in the detail info passed in; it fetches nothing.
 * The title shows the detail's comment count, the list shows each comment's user, time and
 * content, and the close icon dismisses it.
 */
package cc.yf.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo;
import cc.yf.bean.cms.VodBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Bottom popup with the comments that came with the video's detail, and their count.
 */
public class TikTokCommentPop extends BottomPopupView {
    /**
     * The count and the list are read from this object when onCreate runs.
     */
    private final CmsDetailInfo cmsDetailInfo;

    public TikTokCommentPop(@NonNull Context context, VodBean vodBean, CmsDetailInfo cmsDetailInfo) {
        super(context);
        this.cmsDetailInfo = cmsDetailInfo;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.tik_comment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText("评论(" + cmsDetailInfo.getComment_count() + ")");
        findViewById(R.id.im_diss).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = findViewById(R.id.rv_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the detail's comment list itself, one row per comment, in its order.
        recyclerView.setAdapter(new BaseQuickAdapter<CmsDetailInfo.CommentList, BaseViewHolder>(R.layout.item_tik_comment, cmsDetailInfo.getComment_list()) {
            @Override
            protected void convert(BaseViewHolder helper, CmsDetailInfo.CommentList item) {
                // User name and create_time are joined with two spaces; the time is shown as it
                // arrives, unformatted.
                helper.setText(R.id.tv_name, item.getUser_name() + "  " + item.getCreate_time());
                helper.setText(R.id.tv_content, item.getComment_content());
            }
        });
    }
}
