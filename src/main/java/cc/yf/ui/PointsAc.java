/*
 * Shows the logged-in user's point balance from the stored user info and a sign-in list built with
 * a vlayout DelegateAdapter. It offers two actions: a bottom popup to exchange a card key and a
 * jump to the points log. initData sends a logged-out user to login and closes; event 8001 redraws
 * the balance.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.cms.CmsPointsSignLayoutAdapter;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.bean.MessageEvent;
import cc.yf.ui.dialog.PointsShareBottomPopup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.lxj.xpopup.XPopup;

/**
 * 积分中心: the user's points, the sign-in row (CmsPointsSignLayoutAdapter), points for a card key
 * (PointsShareBottomPopup) and the points log (UserPointsAc). A logged-out user goes to login.
 */
public class PointsAc extends BaseActivity {
    /**
     * Only showPoints fills this.
     */
    TextView tvPoints;

    @Override
    protected int intView() {
        return R.layout.ac_points;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("积分中心");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvPoints = findViewById(R.id.tv_points);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Holds a single delegate, the sign-in adapter laid out as a plain vertical list.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager);
        delegateAdapter.addAdapter(new CmsPointsSignLayoutAdapter(this, new LinearLayoutHelper()));
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_points_exchange).setOnClickListener(v -> {
            PointsShareBottomPopup popup = new PointsShareBottomPopup(this);
            // The keyboard opens together with the popup so the key can be typed at once.
            new XPopup.Builder(this).autoOpenSoftInput(true).asCustom(popup).show();
        });
        findViewById(R.id.tv_points_logs).setOnClickListener(v -> GoIntent(this, UserPointsAc.class, null));
    }

    @Override
    protected void initData() {
        initImmersionBar();
        if (App.getCmsUserInfo() == null) {
            GoIntent(this, LoginAc.class, null);
            // Closing here and returning keeps showPoints from running without a user.
            finish();
            return;
        }
        showPoints();
    }

    private void showPoints() {
        // Checked again because the event path calls this without passing through initData's
        // check.
        if (App.getCmsUserInfo() != null) {
            // Reads the stored user each time, so the text follows whatever the last update put
            // there.
            tvPoints.setText(App.getCmsUserInfo().user.getUser_points() + " 积分");
        }
    }

    @Override
    public void getActivityMsgEvent(MessageEvent event) {
        // 8001: the stored user changed (here: after a card exchange)
        if (event.message == 8001) {
            showPoints();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
