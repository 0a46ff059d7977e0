/*
 * Shows one swipeable page per type from App.getAppHomeConfig(), leaving out the entry named 全部,
 * with a scrollable tab strip above the pages and the title taken from the starting Intent.
 * initData fills the titles in subData and the pages in viewpageData in the same order, so index i
 * of both lists belongs to one type. myPagerAdapter serves both lists to the ViewPager and,
 * through setupWithViewPager, to the TabLayout. Each page loads its data only when shown: page 0
 * right after setup, the others from PageChangeListener. A tab listener enlarges the selected
 * tab's text and shrinks the previous one back, tracking them in oldTab and oldView.
 */
package cc.yf.ui;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.app.BaseActivity;
import cc.yf.base.BasePage;
import cc.yf.base.TypeListPage;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.qiji.http.config.TypeList;
import cc.yf.util.AppNavigator;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TypeAc extends BaseActivity {

    private ArrayList<Fragment> mFragments;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    //页卡内容
    List<BasePage> viewpageData = new ArrayList<>();
    //页卡标题
    List<String> subData = new ArrayList<>();
    @BindView(R.id.tb_layout)
    TabLayout tbLayout;
    @BindView(R.id.viewPager)
    ViewPager viewpager;

    /**
     * Last tab handled by the listener; a repeat call for the same tab does nothing, so the manual
     * first-tab call and a later real selection don't animate twice.
     */
    private TabLayout.Tab oldTab;

    //记录上次放大的对象
    private View oldView;

    //记录当前放大的item的位置
    private int mPosition;

    @Override
    protected int intView() {
        return R.layout.ac_vod_type;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initSubViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true); //设置返回键可用
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home; it closes the screen, and the item
        // still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            //关闭页面
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {
        int msgWhat = messageEvent.message;
    }

    @Override
    protected void initData() {
        initImmersionBar();
        String title = (String) getIntent().getSerializableExtra(AppNavigator.TITLE_KEY);
        getSupportActionBar().setTitle(title);
        // Keeps the config's order, so tab positions follow the server list minus the skipped
        // entry; e.g. a list [全部, A, B] gives tab A at 0 and tab B at 1.
        for (TypeList typeList : App.getAppHomeConfig().getType_list()) {
            if (typeList.getType_name() .equals("全部")){
                continue;
            }  else {
                subData.add(typeList.getType_name());
                //加入页卡数据
                viewpageData.add(new TypeListPage(TypeAc.this,typeList));
            }
        }
        viewpager.setAdapter(new myPagerAdapter());
        //使用setupWithViewPager将TabLayout和ViewPager绑定
        tbLayout.setupWithViewPager(viewpager);
        //页卡切换监听
        viewpager.addOnPageChangeListener(new PageChangeListener());
        //设置Tab填充
        tbLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //设置Tab模式为可滚动，默认Fixed
        tbLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The pager raises no page-selected event for its starting page, so page 0 is loaded by
        // hand; this needs at least one page, since get(0) throws on an empty list.
        viewpageData.get(0).initData();
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != oldTab){
                    oldTab = tab;
                    if (oldView != null){
                        oldView.animate().scaleX(1f).scaleY(1f).start();
                    }
                    //获取第一层view，TabView
                    LinearLayout view = tab.view;
                    // The text is scaled to 1.2 inside the tab view; without turning off clipping
                    // the enlarged text would be cut at the tab's edges.
                    view.setClipChildren(false);
                    view.setClipToPadding(false);
                    //获取到第二层view，文本Text
                    View textView = view.getChildAt(1);
                    textView.animate().scaleX(1.2f).scaleY(1.2f).start();
                    //保存当前的item位置
                    mPosition = tab.getPosition();
                    //记录oldView
                    oldView = textView;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tbLayout.addOnTabSelectedListener(tabSelectedListener);
        //默认加载时,触发选中第一个
        TabLayout.Tab tabAt = tbLayout.getTabAt(0);
        if (tabAt != null){
            // Adding the listener doesn't report the tab that is already selected, so the first
            // tab is enlarged by calling the listener directly.
            tabSelectedListener.onTabSelected(tabAt);
        }
    }

    /**
     * Hands out each page's prebuilt root view instead of creating views, so the same page object
     * is added back to the pager when it returns to screen.
     */
    public class myPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return viewpageData.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself as the key, so identity is the match.
            return arg0 == arg1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subData.get(position).toString();//直接返回当前标题
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //返回的为View对象，需要为rootView
            View rootView = (View) viewpageData.get(position).rootView;
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            BasePage basePage = viewpageData.get(position);
            // A page leaving the pager is unregistered from the default EventBus before its view
            // is removed.
            EventBus.getDefault().unregister(basePage);
            container.removeView((View) object);
        }
    }

    //翻页
    class PageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Runs each time a page becomes current, including a return to a page that was already
            // loaded.
            viewpageData.get(position).initData();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
