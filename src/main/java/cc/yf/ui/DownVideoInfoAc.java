/*
 * Shows two download lists as swipeable tabs. Each BasePage supplies a ready-made rootView that
 * the anonymous PagerAdapter attaches and detaches, and the TabLayout takes its labels from
 * titles. A page fetches its data only through initData, which runs once for the opening tab and
 * again each time a tab is selected. onDestroy takes every page off EventBus.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.yf.R;
import cc.yf.app.BaseActivity;
import cc.yf.base.BasePage;
import cc.yf.base.DownCompleteFragment;
import cc.yf.base.DownloadingFragment;

import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The download manager: the unfinished downloads and the finished ones, one tab each. The
 * mPosition extra is the tab shown first (the callers pass 1, the finished ones).
 */
public class DownVideoInfoAc extends BaseActivity {

    /**
     * Order matters: index 0 is the downloading page and 1 the finished one, matching titles and
     * the mPosition values.
     */
    private final List<BasePage> pages = new ArrayList<>();
    /**
     * getPageTitle indexes this by pager position, so it must keep the same length as pages.
     */
    private final String[] titles = {"下载中", "已完成"};

    @Override
    protected int intView() {
        return R.layout.ac_down_video_info;
    }

    @Override
    protected void initSubViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("我的下载");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        initImmersionBar();
        pages.add(new DownloadingFragment(this));
        pages.add(new DownCompleteFragment(this));
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page's rootView itself as the key, so an identity
                // check is the match.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The view belongs to the page object and is reused, so destroyItem must remove it
                // again before a later add can attach it to the container.
                View rootView = pages.get(position).rootView;
                container.addView(rootView);
                return rootView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // A missing extra gives null and falls back to the first tab. For example, mPosition 1
        // opens the finished tab, and only DownCompleteFragment loads until the user switches.
        Integer position = (Integer) getIntent().getSerializableExtra("mPosition");
        int first = position == null ? 0 : position;
        // This is set before the change listener is added, so the jump fires no onPageSelected.
        viewPager.setCurrentItem(first, false);
        TabLayout tabLayout = findViewById(R.id.tb_layout);
        tabLayout.setupWithViewPager(viewPager);
        // A page loads when shown; the first one gets no selection call.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This runs on every selection, so switching back to a tab loads it again.
                pages.get(position).initData();
            }
        });
        pages.get(first).initData();
    }

    @Override
    protected void onDestroy() {
        // Detaches each page from the default bus so it gets no more events once the screen is
        // gone.
        for (BasePage page : pages) {
            EventBus.getDefault().unregister(page);
        }
        super.onDestroy();
    }
}
