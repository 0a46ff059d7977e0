/*
 * Supplies AccountLogAc with the points screen. It provides the title, a head line with the user's
 * current points, and one row per points log entry (remarks, time and signed change). Its load
 * fetches userPointsLogs with no parameters and passes the answer to show.
 */
package cc.yf.ui;

import cc.yf.R;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.cms.CmsUserPointsLog;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.util.DateUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;

/** 我的积分: the points the user has and why they changed (userPointsLogs), newest first. */
public class UserPointsAc extends AccountLogAc<CmsUserPointsLog> {

    @Override
    protected String title() {
        return "我的积分";
    }

    @Override
    protected String head(CmsUserInfo.CmsUser user) {
        return "当前积分：" + user.getUser_points();
    }

    @Override
    protected void bind(BaseViewHolder helper, CmsUserPointsLog log) {
        helper.setText(R.id.tv_log_title, log.getRemarks());
        helper.setText(R.id.tv_log_time, DateUtils.formatDateTime("" + log.getCreate_time() * 1000L));
        // Only positive changes get an added plus sign, because negatives carry their own: 5 shows
        // "+5", -3 shows "-3" and 0 shows "0".
        helper.setText(R.id.tv_log_value, (log.getPoints() > 0 ? "+" : "") + log.getPoints());
    }

    @Override
    protected void load() {
        QJHttpMethod.userPointsLogs(new HashMap<>(), new IHttpCallBack<QJHttpResult<List<CmsUserPointsLog>>>() {
            @Override
            public void onSuccess(QJHttpResult<List<CmsUserPointsLog>> result) {
                show(result);
            }
        }, () -> toast("网络连接失败"), (code, msg) -> toast(msg));
    }
}
