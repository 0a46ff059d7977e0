/*
 * Builds the home screen fragment: a theme-tinted title area with floating bubbles and twinkling
 * stars, a rotating hot-search strip, and a tab bar over a ViewPager with one page per category
 * label from the app home config. initData drives the setup in order: status bar, tinted
 * backgrounds that also start the looping decoration animators, click handlers, then pages,
 * adapter and tabs. All decoration animators go into one list that onDestroyView cancels and
 * empties. subData and viewpageData are parallel lists that the inner adapter reads by index, so
 * titles and pages stay aligned. A tab listener enlarges the selected tab's label and remembers
 * the previous one so it can shrink it back.
 */
package cc.yf.fragement;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cc.yf.R;
import cc.yf.app.App;
import cc.yf.base.BaseFragment;
import cc.yf.base.BasePage;
import cc.yf.base.QJHomeFragmentV4;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.qiji.http.config.CategoryLabel;
import cc.yf.ui.DownVideoInfoAc;
import cc.yf.ui.HistoryAc;
import cc.yf.ui.SearchAc;
import cc.yf.ui.weight.AdvertView;
import cc.yf.util.DeviceUtils;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeFgV4 extends BaseFragment {
    @BindView(R.id.ll_menu)
    FrameLayout llMenu;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tb_layout)
    TabLayout tbLayout;
    /**
     * Pages shown by the ViewPager, one per category label; the page at index i belongs to the
     * title at index i in subData.
     */
    List<BasePage> viewpageData = new ArrayList<>();
    /**
     * Tab titles, kept in step with viewpageData and read by the adapter's getPageTitle.
     */
    List<String> subData = new ArrayList<>();
    @BindView(R.id.tv_menu)
    ImageView tvMenu;
    private ArrayList<Fragment> mFragments;
    /**
     * Last selected tab and its label view; the tab listener uses them to ignore a repeat
     * selection of the same tab and to return the previous label to normal size.
     */
    private TabLayout.Tab oldTab;
    private View oldView;
    @BindView(R.id.ad_select)
    AdvertView ad_select;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.ll_hs)
    LinearLayout ll_hs;
    @BindView(R.id.viewPager)
    ViewPager viewpager;
    @BindView(R.id.im_dwon)
    ImageView im_dwon;
    @BindView(R.id.fl_title_root)
    FrameLayout flTitleRoot;
    @BindView(R.id.ll_title_content)
    LinearLayout llTitleContent;

    @BindView(R.id.bubble_1)
    View bubble1;
    @BindView(R.id.bubble_2)
    View bubble2;
    @BindView(R.id.bubble_3)
    View bubble3;
    @BindView(R.id.bubble_4)
    View bubble4;
    @BindView(R.id.bubble_5)
    View bubble5;
    @BindView(R.id.star_1)
    ImageView star1;
    @BindView(R.id.star_2)
    ImageView star2;
    @BindView(R.id.star_3)
    ImageView star3;
    @BindView(R.id.dot_1)
    View dot1;
    @BindView(R.id.dot_2)
    View dot2;
    boolean istg;
    /**
     * Typed as Animator so one loop in onDestroyView can cancel both the single ObjectAnimators
     * and the AnimatorSets stored here.
     */
    private final List<Animator> decorationAnimators = new ArrayList<>();

    /**
     * Scales by display density and adds 0.5 before the int cast, which rounds positive values to
     * the nearest pixel; at density 2.75, 20dp gives 55.5 and becomes 55, while 1dp gives 3.25 and
     * becomes 3.
     */
    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Gives the view a filled oval in the given RGB. Alpha is capped at 255 so a doubled night
     * value still fits the alpha channel; the largest value passed in this class, 50 doubled to
     * 100, stays under the cap.
     */
    private void setupBubble(View view, int r, int g, int b, int alpha) {
        android.graphics.drawable.GradientDrawable circle = new android.graphics.drawable.GradientDrawable();
        circle.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        int clampedAlpha = Math.min(alpha, 255);
        circle.setColor(Color.argb(clampedAlpha, r, g, b));
        view.setBackground(circle);
    }

    /**
     * Takes the red, green and blue channels of the app theme color and reuses them with alphas
     * chosen for light or dark mode, so every decoration shares the theme hue at a different
     * strength. Night mode doubles bubble alpha, raises star alpha from 80 to 140 and strengthens
     * the title gradient from 25/12/0 to 40/20/0. It reads the bound views, so it runs from
     * initData.
     */
    private void setupGradientBackground() {
        int themeColor = ContextCompat.getColor(context, R.color.app_theme);
        int r = Color.red(themeColor);
        int g = Color.green(themeColor);
        int b = Color.blue(themeColor);
        boolean isNight = DeviceUtils.isDarkMode(context);

        // The root keeps the plain white_bg color; the theme-tinted gradient is put on
        // llTitleContent instead.
        int bgColor = ContextCompat.getColor(context, R.color.white_bg);
        flTitleRoot.setBackgroundColor(bgColor);

        android.graphics.drawable.GradientDrawable selectBg = new android.graphics.drawable.GradientDrawable();
        selectBg.setCornerRadius(dpToPx(20));
        if (isNight) {
            selectBg.setColor(Color.parseColor("#1A1A1A"));
            selectBg.setStroke(dpToPx(1), Color.parseColor("#333333"));
        } else {
            selectBg.setColor(Color.WHITE);
            selectBg.setStroke(dpToPx(1), Color.argb(30, r, g, b));
        }
        llSelect.setBackground(selectBg);

        // Looked up at run time rather than bound, so the tint is skipped when the layout has no
        // such icon.
        ImageView ivSearchIcon = flTitleRoot.findViewById(R.id.iv_search_icon);
        if (ivSearchIcon != null) {
            ivSearchIcon.setColorFilter(Color.parseColor("#999999"));
        }

        // Both gradients fade top to bottom and end fully transparent, so the tint dies out before
        // the content below.
        android.graphics.drawable.GradientDrawable gradientBg;
        if (isNight) {
            int topAlpha = Color.argb(40, r, g, b);
            int midAlpha = Color.argb(20, r, g, b);
            int bottomAlpha = Color.argb(0, r, g, b);
            gradientBg = new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{topAlpha, midAlpha, bottomAlpha}
            );
        } else {
            int topAlpha = Color.argb(25, r, g, b);
            int midAlpha = Color.argb(12, r, g, b);
            int bottomAlpha = Color.argb(0, r, g, b);
            gradientBg = new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{topAlpha, midAlpha, bottomAlpha}
            );
        }
        llTitleContent.setBackground(gradientBg);

        // Example: bubble1 gets alpha 45 out of 255 by day and 90 at night.
        int multiplier = isNight ? 2 : 1;
        setupBubble(bubble1, r, g, b, 45 * multiplier);
        setupBubble(bubble2, r, g, b, 38 * multiplier);
        setupBubble(bubble3, r, g, b, 30 * multiplier);
        setupBubble(bubble4, r, g, b, 25 * multiplier);
        setupBubble(bubble5, r, g, b, 20 * multiplier);
        setupBubble(dot1, r, g, b, 50 * multiplier);
        setupBubble(dot2, r, g, b, 40 * multiplier);

        int starAlpha = isNight ? 140 : 80;
        int starColor = Color.argb(starAlpha, r, g, b);
        star1.setColorFilter(starColor);
        star2.setColorFilter(starColor);
        star3.setColorFilter(starColor);

        // These animators repeat forever; they are kept so that onDestroyView can cancel them.
        startDecorationAnimations();
    }

    /**
     * Durations differ and start delays are staggered so the decorations drift out of step instead
     * of moving together. Each helper adds the animator it starts to decorationAnimators.
     */
    private void startDecorationAnimations() {
        startFloatAnimation(bubble1, 8f, 3000, 0);
        startFloatAnimation(bubble2, 6f, 2500, 300);
        startFloatAnimation(bubble3, 5f, 2800, 600);
        startFloatAnimation(bubble4, 7f, 3200, 200);
        startFloatAnimation(bubble5, 4f, 2600, 500);
        startFloatAnimation(dot1, 3f, 2000, 100);
        startFloatAnimation(dot2, 2f, 1800, 400);

        startStarAnimation(star1, 2500, 0);
        startStarAnimation(star2, 3000, 400);
        startStarAnimation(star3, 2200, 200);
    }

    /**
     * One cycle moves the view up by distance, back, down by the same amount and back again, then
     * repeats without end. translationY is in pixels, so 8f means 8 px whatever the density. The
     * linear interpolator keeps the speed even, and the delay applies only before the first cycle.
     */
    private void startFloatAnimation(View target, float distance, int duration, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY",
                0f, -distance, 0f, distance, 0f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(delay);
        animator.start();
        decorationAnimators.add(animator);
    }

    /**
     * Opacity dips to 0.3 and size to 70% and back within one duration, while the linear spin
     * takes three durations per full turn; at 2500 ms a star pulses three times during each 7500
     * ms rotation. The delay sits on the set so all four parts start together, and cancelling the
     * set stops its children.
     */
    private void startStarAnimation(View target, int duration, int delay) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.3f, 1f);
        alphaAnim.setDuration(duration);
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.7f, 1f);
        scaleXAnim.setDuration(duration);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.7f, 1f);
        scaleYAnim.setDuration(duration);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(target, "rotation", 0f, 360f);
        rotateAnim.setDuration(duration * 3);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim, scaleXAnim, scaleYAnim, rotateAnim);
        set.setStartDelay(delay);
        set.start();
        decorationAnimators.add(set);
    }

    @Override
    public void onDestroyView() {
        for (Animator animator : decorationAnimators) {
            animator.cancel();
        }
        decorationAnimators.clear();
        super.onDestroyView();
    }

    private int mPosition;

    @Override
    public int initView() {
        return R.layout.home_fg;
    }

    @OnClick({R.id.ll_menu, R.id.ll_hs})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_menu:
                sendMessage(new MessageEvent(1000, null));
                break;

            case R.id.ll_hs:
                GoIntentSerializable(context, HistoryAc.class, null);
                break;
        }
    }

    @OnClick(R.id.ll_select)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                GoIntentSerializable(context, SearchAc.class, null);
                break;
        }
    }

    @Override
    public void getActivityMsgEvent(MessageEvent messageEvent) {
        if (messageEvent.message == 8000) {
            int position = (int) messageEvent.object;
            viewpager.setCurrentItem(position + 1);
        }
    }

    /**
     * Switches the menu icon to its dark variant. Dark status bar text is requested only when the
     * device supports it. Tabs get the same black for selected and unselected text, so selection
     * shows only through label scaling.
     */
    public void initIconBlack() {
        tvMenu.setImageResource(R.drawable.ic_new_home_cd_b);
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
        tbLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#000000"));
    }

    /**
     * Light counterpart of initIconBlack; here the light status bar text is applied without a
     * support check.
     */
    public void initIconWhite() {
        tvMenu.setImageResource(R.drawable.ic_new_home_cd_w);
        ImmersionBar.with(this).statusBarDarkFont(false).init();
        tbLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
    }

    @Override
    public void initData() {
        super.initData();
        initImmersionBar();
        setupGradientBackground();
        // The download icon opens DownVideoInfoAc with mPosition set to 1 as its only extra.
        im_dwon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map=new HashMap<>();
                map.put("mPosition",1);
                GoIntentSerializable(context,DownVideoInfoAc.class,map);
            }
        });
        // The strip and its click listener share this one local list, so a clicked position
        // indexes the same terms that are shown.
        List<String> hotSearch = new ArrayList<>();
        for (String o : App.getAppHomeConfig().getHot_search_list()) {
            hotSearch.add(o);
        }
        ad_select.setData(hotSearch);
        ad_select.setOnItemClickListener(new AdvertView.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes both the tapped term and the full term list to SearchAc.
                Map<String, Object> map = new HashMap<>();
                map.put("name", hotSearch.get(position));
                map.put("strList", hotSearch);
                GoIntentSerializable(context, SearchAc.class, map);
            }
        });

        // Adds one title and one page per label and gives each page its index in the list, so the
        // adapter reads both lists at the same position. A null or empty label list adds nothing.
        List<CategoryLabel> category_labels = App.getAppHomeConfig().getCategory_labels();
        if (category_labels != null && category_labels.size() != 0) {
            int pos = 0;
            for (CategoryLabel categoryLabel : category_labels) {
                subData.add(categoryLabel.getType_name());
                viewpageData.add(new QJHomeFragmentV4(getContext(), categoryLabel, pos));
                pos++;
            }
        }
        // The adapter is set before setupWithViewPager, which builds the tabs from the adapter's
        // count and page titles.
        viewpager.setAdapter(new myPagerAdapter());
        tbLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new PageListener());
        tbLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tbLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Page 0's data is loaded directly here, so this step needs at least one category label;
        // get(0) on an empty list throws.
        BasePage basePage = viewpageData.get(0);
        basePage.initData();
        // Scales the selected tab's label to 120% and the previous label back to 100%. Clipping is
        // turned off on the tab view so the larger label can draw past its bounds. The label is
        // taken as the tab view's child at index 1, and the tab's position is stored in mPosition.
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps a repeat selection, including the manual call below, from scaling the same
                // label again.
                if (tab == oldTab) return;
                oldTab = tab;
                if (oldView != null) {
                    oldView.animate().scaleX(1f).scaleY(1f).start();
                }
                LinearLayout view = (LinearLayout) tab.view;
                view.setClipChildren(false);
                view.setClipToPadding(false);
                View tabTextView = view.getChildAt(1);
                tabTextView.animate().scaleX(1.2f).scaleY(1.2f).start();
                mPosition = tab.getPosition();
                oldView = tabTextView;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tbLayout.addOnTabSelectedListener(onTabSelectedListener);
        // setupWithViewPager has already selected the first tab before this listener was added, so
        // the callback is run once by hand to enlarge its label.
        TabLayout.Tab tab = tbLayout.getTabAt(0);
        if (tab != null) {
            onTabSelectedListener.onTabSelected(tab);
        }
    }

    class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Shows each BasePage's own root view as a page. The view itself is returned as the page key,
     * which is why isViewFromObject compares by identity.
     */
    public class myPagerAdapter extends PagerAdapter {


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            BasePage basePage = viewpageData.get(position);
            EventBus.getDefault().unregister(basePage);
            container.removeView((View) object);

        }

        @Override
        public int getCount() {
            return viewpageData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from subData at the same index as the page.
            return subData.get(position).toString();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePage basePage = viewpageData.get(position);
            View view = basePage.rootView;
            basePage.initData();
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
