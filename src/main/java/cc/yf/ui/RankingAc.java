package cc.yf.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import cc.yf.R;
import cc.yf.app.BaseActivity;
import cc.yf.fragement.CompetitionFgNew;

/**
 * The ranks (AppNavigator's "ranking" route): the rank tab's ranks and their videos under the entry's title.
 */
public class RankingAc extends BaseActivity {

    @Override
    protected int intView() {
        return R.layout.ac_fragment_host;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title = getStringIntData("title");
        getSupportActionBar().setTitle(title == null ? "排行榜" : title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new CompetitionFgNew()).commitNow();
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
