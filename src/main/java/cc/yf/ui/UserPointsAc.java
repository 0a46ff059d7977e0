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
import cc.yf.bean.cms.CmsUserPointsLog;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 我的积分: the points the user has and why they changed (userPointsLogs), newest first. */
public class UserPointsAc extends BaseActivity {
    private final List<CmsUserPointsLog> logs = new ArrayList<>();
    private BaseQuickAdapter<CmsUserPointsLog, BaseViewHolder> adapter;

    @Override
    protected int intView() {
        return R.layout.ac_account_list;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("我的积分");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView head = findViewById(R.id.tv_list_head);
        head.setText("当前积分：" + App.getCmsUserInfo().user.getUser_points());
        adapter = new BaseQuickAdapter<CmsUserPointsLog, BaseViewHolder>(R.layout.item_account_log, logs) {
            @Override
            protected void convert(BaseViewHolder helper, CmsUserPointsLog log) {
                helper.setText(R.id.tv_log_title, log.getRemarks());
                helper.setText(R.id.tv_log_time, DateUtils.formatDateTime("" + log.getCreate_time() * 1000L));
                helper.setText(R.id.tv_log_value, (log.getPoints() > 0 ? "+" : "") + log.getPoints());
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
        QJHttpMethod.userPointsLogs(new HashMap<>(), new IHttpCallBack<QJHttpResult<List<CmsUserPointsLog>>>() {
            @Override
            public void onSuccess(QJHttpResult<List<CmsUserPointsLog>> result) {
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
