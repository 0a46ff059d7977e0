package cc.yf.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cc.yf.R;
import cc.yf.app.BaseActivity;

/**
 * A screen that shows one tab's fragment under the entry's title (AppNavigator's routes to the
 * rank, week and topic tabs).
 */
public abstract class FragmentHostAc extends BaseActivity {

    /** The title when the entry gives none. */
    protected abstract String defaultTitle();

    protected abstract Fragment createFragment();

    @Override
    protected int intView() {
        return R.layout.ac_fragment_host;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String title = getStringIntData("title");
        getSupportActionBar().setTitle(title == null ? defaultTitle() : title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, createFragment()).commitNow();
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
