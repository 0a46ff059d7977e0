/*
 * Supplies the top-level comment list as one section of a vlayout DelegateAdapter page. The
 * constructor can put a pinned comment from the home config at the front of the given list, and
 * mCount then mirrors the list size. onBindViewHolder hands each entry to setData, which fills the
 * row and wires report, row and reply-card clicks. Row and reply-card taps go out through two
 * optional listeners, while reports go straight to commentTipOff. setmCommentList appends further
 * comments to the same list.
 */
package cc.yf.adapter.cms;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter;
import cc.yf.app.App;
import cc.yf.app.AppConstants;
import cc.yf.app.BaseApplication;
import cc.yf.bean.cms.CmsUserInviteLogs;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.util.DateUtils;
import cc.yf.util.DeviceUtils;
import cc.yf.util.GlideImageLoader2;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 评论列表
 */
public class ReviewnfoListLayoutAdapter extends DelegateAdapter.Adapter {

    /**
     * Used for inflating rows and also for image loading, the report dialog and the night-mode
     * check.
     */
    Context mContext;
    private LayoutHelper mLayoutHelper;
    private ReviewnfoListLayoutAdapter.BannerClickListener mOnBannerClickListener;
    private ReviewnfoListLayoutAdapter.ChildUserClickListener mOnChildUserClickListener;
    /**
     * Item count reported to the RecyclerView. It is updated only in the constructor and in
     * setmCommentList, so changes made to the list through getmCommentList are not counted until
     * one of those runs.
     */
    private int mCount = 0;
    /**
     * The same list object the caller passed in; the constructor and setmCommentList change it in
     * place.
     */
    private List<cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo.CommentList> mCommentList;

    public ReviewnfoListLayoutAdapter(Context context, LayoutHelper layoutHelper, List<cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo.CommentList> commentList) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;

        //首条固定评论
        if (null != App.getAppHomeConfig().getSystem_ad_config() && App.getAppHomeConfig().getSystem_ad_config().getSystem_config_top_comment_status()){
            StickyTitleAdapter.CmsDetailInfo.CommentList model = new StickyTitleAdapter.CmsDetailInfo.CommentList();
            model.setComment_content(App.getAppHomeConfig().getSystem_ad_config().getSystem_config_top_comment_content());
            model.setUser_name(App.getAppHomeConfig().getSystem_ad_config().getSystem_config_top_comment_name());
            // Avatars containing the upload/app/ segment are prefixed with the fallback URL and a
            // slash, e.g. upload/app/a.png becomes fallbackUrl + "/upload/app/a.png"; any other
            // value is used as is.
            if (App.getAppHomeConfig().getSystem_ad_config().getSystem_config_top_comment_avtar().contains("upload/app/")){
                model.setUser_avatar(AppConstants.fallbackUrl + "/" + App.getAppHomeConfig().getSystem_ad_config().getSystem_config_top_comment_avtar());
            }else{
                model.setUser_avatar(App.getAppHomeConfig().getSystem_ad_config().getSystem_config_top_comment_avtar());
            }
            // Inserting at index 0 changes the caller's list and shifts every real comment down
            // one position.
            commentList.add(0,model);
            this.mCommentList = commentList;
        }else {
            this.mCommentList = commentList;
        }
        // Taken after the insert, so a list of 5 comments with the pinned entry switched on gives
        // a count of 6.
        mCount = commentList.size();
    }

    /**
     * Every view is set in both branches of each check because holders are recycled between
     * comments; position is passed on unchanged to the row listener.
     */
    private void setData(ReviewnfoListLayoutAdapter.CommentViewHolder holder,final StickyTitleAdapter.CmsDetailInfo.CommentList comment, final int position) {
        if (comment.getUser_avatar() != null && ! comment.getUser_avatar().equals("")){
            GlideImageLoader2.loadImageRoundedPlaceholder(mContext, comment.getUser_avatar(),holder.picView);
        }else{
            GlideImageLoader2.loadResourceRounded(mContext, R.mipmap.icon_qw,holder.picView);
        }

        // Entries without an id, such as the pinned comment, get no report icon; both branches cap
        // the content at ten lines.
        if (comment.getComment_id() == null){
            holder.contentView.setMaxLines(10);
            holder.reportView.setVisibility(View.GONE);
        } else {
            holder.contentView.setMaxLines(10);
            holder.reportView.setVisibility(View.VISIBLE);
        }

        //举报
        holder.reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog quotes the author's user_name, whereas the reply adapter quotes
                // comment_name.
                String strContent = "确定举报"+comment.getUser_name()+":"+comment.getComment_content()+"？";
                XPopup.Builder builder = new XPopup.Builder(mContext);
                builder.isDestroyOnDismiss(true);
                builder.asConfirm("提示", strContent, "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The Long id is unboxed to long here; this runs only from a
                                // visible report icon, and setData shows the icon only when the id
                                // is non-null.
                                commentTipOff(comment.getComment_id());
                            }
                        }, null, false)
                        .show();
            }
        });

        holder.contentView.setText(comment.getComment_content());
        holder.userNameView.setText(comment.getUser_name());
        if (comment.isUser_is_vip()){
            holder.userNameView.setSelected(true);
            holder.userNameView.setTextColor(Color.RED);
        }else{
            holder.userNameView.setSelected(false);
            // Non-VIP names follow the theme, white in night mode and black otherwise, while VIP
            // names stay red in both.
            if (DeviceUtils.isNightMode(mContext)){
                holder.userNameView.setTextColor(Color.WHITE);
            }else {
                holder.userNameView.setTextColor(Color.BLACK);
            }
        }

        // A missing time hides the time view; a value that does not match yyyy-MM-dd HH:mm is
        // shown raw instead of formatted.
        if (comment.getCreate_time() == null){
            holder.timeView.setVisibility(View.GONE);
        } else{
            holder.timeView.setVisibility(View.VISIBLE);
            try {
                String pubTime = comment.getCreate_time();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = format.parse(pubTime);
                holder.timeView.setText(DateUtils.formatDate(date));
            } catch (ParseException e) {
                holder.timeView.setText(comment.getCreate_time());
            }
        }

        // The reply card appears only when the entry carries a non-empty preview reply. It shows
        // name：content plus a count line built from comment_reply, e.g. 3 gives 查看3条回复.
        if (comment.getChild_comment_content() != null && !comment.getChild_comment_content().equals("")){
            holder.childUserView.setText(comment.getChild_user_name()+"："+comment.getChild_comment_content());
            holder.childUserRemarkView.setText("查看"+comment.getComment_reply()+"条回复");
            holder.childUserCard.setVisibility(View.VISIBLE);
        }else {
            holder.childUserCard.setVisibility(View.GONE);
        }

        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap reaches the listener only when one is set and the comment has an id,
                // so entries without an id ignore taps.
                if (mOnBannerClickListener != null) {
                    if (comment.getComment_id() != null){
                        mOnBannerClickListener.onBannerClick(comment,position);
                    }
                }
            }
        });

        holder.childUserCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply card forwards only its comment, without the position.
                if (mOnChildUserClickListener != null){
                    mOnChildUserClickListener.onChildUserClick(comment);
                }
            }
        });
    }

    /**
     * 举报
     */
    public void commentTipOff(long comment_id){
        // The request body has one key, comment_id; the toast confirms success, shows the server
        // message on an unsuccessful result, or shows the failure text on either failure callback.
        HashMap<String, Object> map = new HashMap<>();
        map.put("comment_id", comment_id);

        QJHttpMethod.commentTipOff(map,
                new IHttpCallBack<QJHttpResult<CmsUserInviteLogs>>() {
                    @Override
                    public void onSuccess(QJHttpResult<CmsUserInviteLogs> data) {
                        if (data.isSuccessful()){
                            BaseApplication.showToast("举报成功");
                        } else {
                            BaseApplication.showToast(""+data.msg);
                        }
                    }
                },
                new IFailure() {
                    @Override
                    public void onFailure() {
                        BaseApplication.showToast("举报失败");
                    }
                },
                new IError() {
                    @Override
                    public void onError(int errorCode, String message) {
                        BaseApplication.showToast("举报失败");
                    }
                });
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    public List<cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo.CommentList> getmCommentList() {
        return mCommentList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes mCommentList directly, so index 0 is the pinned comment whenever one
        // was inserted.
        cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo.CommentList comment = mCommentList.get(position);
        setData((ReviewnfoListLayoutAdapter.CommentViewHolder)holder,comment,position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates item_reviewnfo_new, the layout shared with the reply adapter.
        return   new ReviewnfoListLayoutAdapter.CommentViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_reviewnfo_new, parent,false));
    }

    /**
     * Appends rather than replaces, which suits loading another page. It updates mCount but sends
     * no change notification, so the caller has to notify the adapter afterwards.
     */
    public void setmCommentList(List<cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo.CommentList> commentList) {
        mCommentList.addAll(commentList);
        mCount = mCommentList.size();
    }

    public void setmOnBannerClickListener(ReviewnfoListLayoutAdapter.BannerClickListener mOnBannerClickListener) {
        this.mOnBannerClickListener = mOnBannerClickListener;
    }

    public void setmOnChildUserClickListener(ReviewnfoListLayoutAdapter.ChildUserClickListener mOnChildUserClickListener) {
        this.mOnChildUserClickListener = mOnChildUserClickListener;
    }

    /**
     * Receives a row tap with the comment and its adapter position.
     */
    public interface BannerClickListener{
        void onBannerClick(cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo.CommentList comment, int position);
    }

    /**
     * Receives a tap on the reply preview card with its comment.
     */
    public interface ChildUserClickListener{
        void onChildUserClick(cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo.CommentList comment);
    }

    /**
     * Looks up the row's views once per inflated layout so setData can set them on every bind
     * without repeated lookups.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout infoLayout;
        private ImageView picView;
        private ImageView reportView;
        private TextView userNameView;
        private TextView contentView;
        private TextView timeView;
        private TextView childUserView;
        private TextView childUserRemarkView;
        private CardView childUserCard;

        public CommentViewHolder(View view) {
            super(view);
            userNameView = view.findViewById(R.id.tv_reviewnfoti_user_name);
            picView = view.findViewById(R.id.iv_reviewnfoti_pic);
            contentView = view.findViewById(R.id.tv_reviewnfoti_content);
            timeView = view.findViewById(R.id.tv_reviewnfoti_time);
            childUserView = view.findViewById(R.id.tv_child_user);
            childUserRemarkView = view.findViewById(R.id.tv_child_user_remark);
            childUserCard = view.findViewById(R.id.cv_child_user);
            infoLayout = view.findViewById(R.id.ll_reviewnfoti_info);
            reportView = view.findViewById(R.id.iv_jb);
        }
    }
}
