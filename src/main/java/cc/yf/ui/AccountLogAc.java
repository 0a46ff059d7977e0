/*
 * A base screen for lists of the signed-in user's logs. A subclass supplies the title, the head
 * text built from the user, a row binder, and load. initSubViews sets up the toolbar, the head and
 * the list. initData then calls load, whose reply the subclass passes to show, which fills the
 * same logs list the adapter was built on.
 */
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
import cc.yf.net.QJHttpResult;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A list of the signed-in user's logs under a head line (the points and invite logs). */
public abstract class AccountLogAc<T> extends BaseActivity {
    /**
     * Owned here and refilled in place by show; it is the list the adapter was built on.
     */
    private final List<T> logs = new ArrayList<>();
    private BaseQuickAdapter<T, BaseViewHolder> adapter;

    protected abstract String title();

    protected abstract String head(CmsUserInfo.CmsUser user);

    /** Fills the row's tv_log_title, tv_log_time and tv_log_value. */
    protected abstract void bind(BaseViewHolder helper, T log);

    /**
     * Asks the server for the logs and hands the reply to show; the callback names the log type,
     * which the reply is parsed into.
     */
    protected abstract void load();

    @Override
    protected int intView() {
        return R.layout.ac_account_list;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView headView = findViewById(R.id.tv_list_head);
        // Reads the user held by App at creation time; the head is not refreshed afterwards.
        headView.setText(head(App.getCmsUserInfo().user));
        // The adapter delegates each row to the subclass's bind, so subclasses never touch the
        // adapter.
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_account_log, logs) {
            @Override
            protected void convert(BaseViewHolder helper, T log) {
                bind(helper, log);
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
        load();
    }

    /**
     * On success the logs are replaced wholesale and tv_empty shows only when the reply has none.
     * On failure the message is toasted and the rows already shown stay as they were.
     */
    protected void show(QJHttpResult<List<T>> result) {
        if (result.isSuccessful()) {
            logs.clear();
            logs.addAll(result.getData());
            adapter.notifyDataSetChanged();
            findViewById(R.id.tv_empty).setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            toast(result.msg);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow, enabled in initSubViews, closes the screen.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
