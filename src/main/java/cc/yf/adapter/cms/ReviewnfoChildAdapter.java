/*
 * Binds reply comments to rows of the shared item_reviewnfo_new layout and lets the user report
 * one. convert fills the avatar, name, time and text of each row, hides the nested reply card and
 * wires the report icon to a confirm dialog. Confirming calls commentTipOff with that reply's id,
 * which posts a report request and shows a toast with the outcome. No state is kept beyond the
 * adapter's own list.
 */
package cc.yf.adapter.cms;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter;
import cc.yf.app.BaseApplication;
import cc.yf.bean.cms.CmsUserInviteLogs;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.util.DateUtils;
import cc.yf.util.GlideImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
 * 子评论
 */
public class ReviewnfoChildAdapter extends BaseQuickAdapter<StickyTitleAdapter.CmsDetailInfo.CommentList,BaseViewHolder> {
    public ReviewnfoChildAdapter(@Nullable List<StickyTitleAdapter.CmsDetailInfo.CommentList> data) {
        // Every row uses item_reviewnfo_new, the same layout as the top-level comment list, so
        // convert switches off the parts a reply does not use.
        super(R.layout.item_reviewnfo_new,data);
    }

    /**
     * 举报
     */
    public void commentTipOff(long comment_id){
        // The request body has a single key, comment_id. A successful result toasts a
        // confirmation, an unsuccessful result toasts the server message, and both failure
        // callbacks toast the same failure text.
        HashMap<String, Object> map = new HashMap<>();
        map.put("comment_id", comment_id);

        QJHttpMethod.commentTipOff(map,
                new IHttpCallBack<QJHttpResult<CmsUserInviteLogs>>() {
                    @Override
                    public void onSuccess(QJHttpResult<CmsUserInviteLogs> data) {
                        if (data.isSuccessful()){
                            BaseApplication.showToast("举报成功");
                        } else {
                            // Concatenating with an empty string means a null msg is shown as the
                            // text null instead of null being passed to the toast.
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
    protected void convert(BaseViewHolder helper, StickyTitleAdapter.CmsDetailInfo.CommentList item) {
        ImageView picView = helper.getView(R.id.iv_reviewnfoti_pic);
        ImageView reportView = helper.getView(R.id.iv_jb);
        // An avatar URL is loaded only when it is non-null and non-empty; otherwise the bundled
        // icon_qw resource is loaded, so each bind replaces whatever image the recycled view held.
        if (item.getUser_avatar() != null && ! item.getUser_avatar().equals("")){
            GlideImageLoader2.loadImageRoundedPlaceholder(mContext, item.getUser_avatar(),picView);
        }else{
            GlideImageLoader2.loadResourceRounded(mContext, R.mipmap.icon_qw,picView);
        }
        helper.setText(R.id.tv_reviewnfoti_user_name, item.getUser_name());
        TextView userNameView = helper.getView(R.id.tv_reviewnfoti_user_name);
        // VIP names are selected and red, and other names are deselected and black. Both branches
        // set both properties so a recycled row does not keep the previous row's state.
        if (item.isUser_is_vip()){
            userNameView.setSelected(true);
            userNameView.setTextColor(Color.RED);
        }else{
            userNameView.setSelected(false);
            userNameView.setTextColor(Color.BLACK);
        }
        try {
            String pubTime = item.getCreate_time();
            // create_time is expected in the yyyy-MM-dd HH:mm pattern and is then rendered by
            // DateUtils.formatDate; text that does not parse reaches the catch, which shows the
            // raw string unchanged.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = format.parse(pubTime);
            helper.setText(R.id.tv_reviewnfoti_time, DateUtils.formatDate(date));
        } catch (ParseException e) {
            e.printStackTrace();
            helper.setText(R.id.tv_reviewnfoti_time, item.getCreate_time());
        }
        helper.setText(R.id.tv_reviewnfoti_content, item.getComment_content());
        // Replies do not show a reply preview of their own, so the card is hidden on every bind.
        helper.getView(R.id.cv_child_user).setVisibility(View.GONE);

        //举报
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt quotes comment_name and the content, and the id sent on confirm comes
                // from the same item this listener captured.
                String strContent = "确定举报"+item.getComment_name()+":"+item.getComment_content()+"？";
                XPopup.Builder builder = new XPopup.Builder(mContext);
                builder.isDestroyOnDismiss(true);
                // Only the confirm button triggers the report; the cancel side has no listener.
                builder.asConfirm("提示", strContent, "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                commentTipOff(item.getComment_id());
                            }
                        }, null, false)
                        .show();
            }
        });
    }
}
