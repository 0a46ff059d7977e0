/*
 * Builds the comment tab from the shared video detail and refreshes it through one load helper,
 * which asks the detail API for comments under a parent id: 0 for top-level comments, a comment's
 * id for its replies. Each top-level load rebuilds the list adapter behind the sort header, so
 * initData is the one refresh path for showing the tab, switching sort and a successful send. The
 * replyTo field links a tapped comment to the next send. showReplies swaps the comment list for
 * the reply list and back.
 */
package cc.yf.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter;
import cc.yf.adapter.cms.ReviewnfoChildAdapter;
import cc.yf.adapter.cms.ReviewnfoListLayoutAdapter;
import cc.yf.adapter.cms.ReviewnfoTextLayoutAdapter;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The comment tab of the player: the video's comments (newest or most replied first), loaded
 * each time the tab is shown; sending a comment, or a reply to the comment tapped; a comment's
 * replies; reporting is the list adapters' own.
 */
public class CommentPage extends BasePage {
    private final StickyTitleAdapter.CmsDetailInfo detail;
    private final RecyclerView rvComment;
    private final RecyclerView rvReply;
    private final View tvReplyBack;
    private final EditText etComment;
    private final DelegateAdapter delegateAdapter;
    private final ReviewnfoTextLayoutAdapter sortAdapter;
    /**
     * Sort key sent with every load, replies included; it is "time" until the sort header picks
     * another.
     */
    private String sort = "time";
    /**
     * Comment the next send answers; null sends a top-level comment. It is cleared only after a
     * successful send.
     */
    private StickyTitleAdapter.CmsDetailInfo.CommentList replyTo;

    public CommentPage(Context context, StickyTitleAdapter.CmsDetailInfo detail) {
        super(context);
        this.detail = detail;
        rvComment = rootView.findViewById(R.id.rv_comment);
        rvReply = rootView.findViewById(R.id.rv_reply);
        tvReplyBack = rootView.findViewById(R.id.tv_reply_back);
        etComment = rootView.findViewById(R.id.et_comment);
        // vlayout lets the sort header and the list adapter share one RecyclerView through the
        // DelegateAdapter.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        rvComment.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        rvComment.setAdapter(delegateAdapter);
        rvReply.setLayoutManager(new LinearLayoutManager(context));
        sortAdapter = new ReviewnfoTextLayoutAdapter(context, new LinearLayoutHelper());
        sortAdapter.setOnTextClickListener(text -> {
            // Any text other than "按热度" maps to "time", so an unexpected label falls back to that
            // order.
            sort = "按热度".equals(text) ? "hot" : "time";
            initData();
        });
        tvReplyBack.setOnClickListener(v -> showReplies(false));
        rootView.findViewById(R.id.tv_send).setOnClickListener(v -> send());
    }

    @Override
    public View initView() {
        return LayoutInflater.from(context).inflate(R.layout.page_comment, null);
    }

    @Override
    public void initData() {
        // Each call builds a fresh list adapter rather than updating the old one, so its click
        // listeners close over the latest comments.
        load(0, comments -> {
            ReviewnfoListLayoutAdapter listAdapter = new ReviewnfoListLayoutAdapter(context, new LinearLayoutHelper(), comments);
            listAdapter.setmOnBannerClickListener((comment, position) -> {
                replyTo = comment;
                etComment.setHint("回复 " + comment.getUser_name());
            });
            // Tapping a comment's user row fetches its replies with the current sort and shows the
            // reply list only once they arrive.
            listAdapter.setmOnChildUserClickListener(comment -> load(comment.getComment_id(), replies -> {
                rvReply.setAdapter(new ReviewnfoChildAdapter(replies));
                showReplies(true);
            }));
            // setAdapters replaces the whole chain, keeping the sort header first and dropping the
            // previous list adapter.
            delegateAdapter.setAdapters(Arrays.asList(sortAdapter, listAdapter));
            delegateAdapter.notifyDataSetChanged();
        });
    }

    private interface CommentsLoaded {
        void onLoaded(List<StickyTitleAdapter.CmsDetailInfo.CommentList> comments);
    }

    /** The comments (parent 0) or the replies to comment parent, from the detail API. */
    private void load(long parent, CommentsLoaded loaded) {
        Map<String, Object> params = new HashMap<>();
        params.put("vod_id", detail.getVod().getVod_id());
        params.put("sort", sort);
        params.put("comment_pid", parent);
        QJHttpMethod.getVodDetail(params, result -> {
            if (result.isSuccessful()) {
                // An error result only toasts and leaves the list already shown as it was.
                loaded.onLoaded(result.getData().getComment_list());
            } else {
                BaseApplication.showToast(result.msg);
            }
        }, () -> BaseApplication.showToast("获取评论失败"), (code, msg) -> BaseApplication.showToast("获取评论失败"));
    }

    private void showReplies(boolean replies) {
        // The back label is visible exactly when the reply list is, and the comment list takes the
        // opposite state.
        rvReply.setVisibility(replies ? View.VISIBLE : View.GONE);
        tvReplyBack.setVisibility(replies ? View.VISIBLE : View.GONE);
        rvComment.setVisibility(replies ? View.GONE : View.VISIBLE);
    }

    private void send() {
        String content = etComment.getText().toString().trim();
        if (content.isEmpty()) {
            BaseApplication.showToast("请输入评论内容");
            return;
        }
        if (App.getCmsUserInfo() == null) {
            BaseApplication.showToast("请先登录");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("vod_id", detail.getVod().getVod_id());
        params.put("comment_content", content);
        // For a reply, comment_pid is the tapped comment's id; replying to comment 57 sends 57,
        // otherwise 0.
        params.put("comment_pid", replyTo == null ? 0 : replyTo.getComment_id());
        QJHttpMethod.sendComment(params, new IHttpCallBack<QJHttpResult<StickyTitleAdapter.CmsDetailInfo.CommentList>>() {
            @Override
            public void onSuccess(QJHttpResult<StickyTitleAdapter.CmsDetailInfo.CommentList> result) {
                if (result.isSuccessful()) {
                    BaseApplication.showToast("评论成功");
                    // Resetting the text, hint and replyTo together returns the box to top-level
                    // commenting before the list reloads.
                    etComment.setText("");
                    etComment.setHint("说点什么吧");
                    replyTo = null;
                    initData();
                } else {
                    BaseApplication.showToast(result.msg);
                }
            }
        }, () -> BaseApplication.showToast("评论失败"), (code, msg) -> BaseApplication.showToast("评论失败"));
    }

    @Override
    protected void getActivityMsgEvent(MessageEvent event) {
    }
}
