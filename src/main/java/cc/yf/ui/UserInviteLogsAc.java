package cc.yf.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.cms.CmsUserInviteLogs;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 我的邀请: the user's invite code and the users who registered with it (inviteLogs). */
public class UserInviteLogsAc extends BaseActivity {
    private final List<CmsUserInviteLogs> logs = new ArrayList<>();
    private BaseQuickAdapter<CmsUserInviteLogs, BaseViewHolder> adapter;

    @Override
    protected int intView() {
        return R.layout.ac_account_list;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("我的邀请");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CmsUserInfo.CmsUser user = App.getCmsUserInfo().user;
        TextView head = findViewById(R.id.tv_list_head);
        head.setText("邀请码：" + user.getInvite_code() + "    已邀请：" + user.getInvite_count());
        adapter = new BaseQuickAdapter<CmsUserInviteLogs, BaseViewHolder>(R.layout.item_account_log, logs) {
            @Override
            protected void convert(BaseViewHolder helper, CmsUserInviteLogs log) {
                String nickName = log.getUser_nick_name();
                helper.setText(R.id.tv_log_title, nickName == null || nickName.isEmpty() ? log.getUser_name() : nickName);
                helper.setText(R.id.tv_log_time, "注册于 " + DateUtils.formatDateTime("" + log.getCreate_time() * 1000L));
                helper.setText(R.id.tv_log_value, log.getUser_name());
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        initImmersionBar();
        QJHttpMethod.inviteLogs(new HashMap<>(), new IHttpCallBack<QJHttpResult<List<CmsUserInviteLogs>>>() {
            @Override
            public void onSuccess(QJHttpResult<List<CmsUserInviteLogs>> result) {
                if (result.isSuccessful()) {
                    logs.clear();
                    logs.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.tv_empty).setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    toast(result.msg);
                }
            }
        }, () -> toast("网络连接失败"), (code, msg) -> toast(msg));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
