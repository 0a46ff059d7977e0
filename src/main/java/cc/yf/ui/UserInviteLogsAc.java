/*
 * Supplies AccountLogAc with the invite screen. It provides the title, a head line with the user's
 * invite code and invite count, and one row per invited user. Its load fetches inviteLogs with no
 * parameters and hands the answer to show.
 */
package cc.yf.ui;

import cc.yf.R;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.cms.CmsUserInviteLogs;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.util.DateUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

/** 我的邀请: the user's invite code and the users who registered with it (inviteLogs). */
public class UserInviteLogsAc extends AccountLogAc<CmsUserInviteLogs> {

    @Override
    protected String title() {
        return "我的邀请";
    }

    @Override
    protected String head(CmsUserInfo.CmsUser user) {
        return "邀请码：" + user.getInvite_code() + "    已邀请：" + user.getInvite_count();
    }

    @Override
    protected void bind(BaseViewHolder helper, CmsUserInviteLogs log) {
        String nickName = log.getUser_nick_name();
        // The nickname is the row title when it is set. Null or empty falls back to the account
        // name, which also fills the value column.
        helper.setText(R.id.tv_log_title, nickName == null || nickName.isEmpty() ? log.getUser_name() : nickName);
        // create_time is scaled by 1000 and passed as a string, e.g. 1700000000 becomes
        // "1700000000000". The long literal keeps the product from overflowing int.
        helper.setText(R.id.tv_log_time, "注册于 " + DateUtils.formatDateTime("" + log.getCreate_time() * 1000L));
        helper.setText(R.id.tv_log_value, log.getUser_name());
    }

    @Override
    protected void load() {
        QJHttpMethod.inviteLogs(new HashMap<>(), new IHttpCallBack<QJHttpResult<List<CmsUserInviteLogs>>>() {
            @Override
            public void onSuccess(QJHttpResult<List<CmsUserInviteLogs>> result) {
                show(result);
            }
        }, () -> toast("网络连接失败"), (code, msg) -> toast(msg));
    }
}
