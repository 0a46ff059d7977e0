package cc.yf.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import cc.yf.R;
import cc.yf.app.BaseActivity;
import cc.yf.fragement.WeekFg;

/**
 * The schedule (AppNavigator's "schedule" route): the week tab's days and their videos under the entry's title.
 */
public class ScheduleAc extends BaseActivity {

    @Override
    protected int intView() {
        return R.layout.ac_fragment_host;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title = getStringIntData("title");
        getSupportActionBar().setTitle(title == null ? "追剧周表" : title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new WeekFg()).commitNow();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        initImmersionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
