/*
 * Builds the home screen fragment. It has a title bar with a search box, a rotating list of search
 * terms and download, history and menu entries, over a tab strip tied to a ViewPager of pages.
 * initData does all the wiring: it tints the backgrounds and decorations from the app theme colour
 * (with dark-mode variants) and starts looping animations, then fills the term list from the app
 * home config. It builds two parallel lists, tab titles and pages, starting with a recommendation
 * page followed by one page per type. The adapter draws on those lists, and onDestroyView cancels
 * every decoration animator collected along the way.
 */
package cc.yf.fragement;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import cc.yf.base.HomeFragment2;
import cc.yf.base.TypeListPage;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.qiji.http.config.TypeList;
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

public class HomeFg extends BaseFragment {
    @BindView(R.id.fl_title_root)
    FrameLayout flTitleRoot;
    @BindView(R.id.tv_menu)
    ImageView tvMenu;
    @BindView(R.id.tb_layout)
    TabLayout tbLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPager viewpager;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.ll_title_content)
    LinearLayout llTitleContent;
    @BindView(R.id.ad_select)
    AdvertView ad_select;
    @BindView(R.id.im_dwon)
    ImageView im_dwon;
    boolean istg;
    /**
     * viewpageData and subData are parallel: entry i of subData is the tab title for page i, so
     * they must always be appended together.
     */
    List<BasePage> viewpageData = new ArrayList<>();
    List<String> subData = new ArrayList<>();
    @BindView(R.id.ll_hs)
    LinearLayout ll_hs;
    @BindView(R.id.ll_menu)
    FrameLayout llMenu;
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
    @BindView(R.id.dot_1)
    View dot1;
    @BindView(R.id.dot_2)
    View dot2;
    @BindView(R.id.star_1)
    ImageView star1;
    @BindView(R.id.star_2)
    ImageView star2;
    @BindView(R.id.star_3)
    ImageView star3;

    /**
     * Index of the most recently selected tab, written by the tab listener in initData.
     */
    private int mPosition;
    /**
     * oldTab and oldView remember the last selected tab and its enlarged label so the next
     * selection can shrink that label back to scale 1.
     */
    private TabLayout.Tab oldTab;
    private View oldView;
    private ArrayList<Fragment> mFragments;
    /**
     * Collects every animator started for the decorations; they all repeat forever, so
     * onDestroyView cancels them from this list.
     */
    private final List<Animator> decorationAnimators = new ArrayList<>();


    /**
     * Event 8000 carries an Integer index in msg.object; the +1 skips the recommendation page at
     * pager index 0, so index 0 opens the first type page.
     */
    @Override
    public void getActivityMsgEvent(MessageEvent msg) {
        if (msg.message == 8000) {
            viewpager.setCurrentItem((Integer) msg.object + 1);
        }
    }

    class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    @OnClick({R.id.ll_select})
    public void OnClick(View v) {
        if (v.getId() == R.id.ll_select) {
            GoIntentSerializable(context, SearchAc.class, null);
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 1dp at density 2.75 gives
     * 3.25, which becomes 3.
     */
    private int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void setupBubble(View view, int red, int green, int blue, int alpha) {
        // Only the upper bound is clamped to Color.argb's 0..255 range; callers here pass 20 to
        // 100.
        alpha = Math.min(alpha, 255);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.argb(alpha, red, green, blue));
        view.setBackground(drawable);
    }

    private void setupGradientBackground() {
        // The theme colour's RGB is split out once and reused at different alphas for the stroke,
        // gradient, bubbles, dots and stars.
        int primaryColor = androidx.core.content.ContextCompat.getColor(context, R.color.app_theme);
        int red = Color.red(primaryColor);
        int green = Color.green(primaryColor);
        int blue = Color.blue(primaryColor);

        boolean isDarkMode = DeviceUtils.isDarkMode(context);

        int whiteBgColor = androidx.core.content.ContextCompat.getColor(context, R.color.white_bg);
        flTitleRoot.setBackgroundColor(whiteBgColor);

        GradientDrawable titleShape = new GradientDrawable();
        titleShape.setCornerRadius(dpToPx(20));
        if (isDarkMode) {
            titleShape.setColor(Color.parseColor("#1A1A1A"));
            titleShape.setStroke(dpToPx(1), Color.parseColor("#333333"));
        } else {
            titleShape.setColor(Color.WHITE);
            // In light mode the search box border is the theme colour at alpha 30 of 255, roughly
            // 12% opacity.
            titleShape.setStroke(dpToPx(1), Color.argb(30, red, green, blue));
        }
        llSelect.setBackground(titleShape);

        ImageView iv_search = flTitleRoot.findViewById(R.id.iv_search_icon);
        if (iv_search != null) {
            iv_search.setColorFilter(Color.parseColor("#999999"));
        }

        int gradientTopColor, gradientMidColor, gradientBottomColor;
        GradientDrawable titleGradient;

        // Both branches fade top to bottom from a faint tint to fully transparent; dark mode uses
        // about double the alphas (40/20 versus 25/12).
        if (isDarkMode) {
            gradientTopColor = Color.argb(40, red, green, blue);
            gradientMidColor = Color.argb(20, red, green, blue);
            gradientBottomColor = Color.argb(0, red, green, blue);
            titleGradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{gradientTopColor, gradientMidColor, gradientBottomColor}
            );
        } else {
            gradientTopColor = Color.argb(25, red, green, blue);
            gradientMidColor = Color.argb(12, red, green, blue);
            gradientBottomColor = Color.argb(0, red, green, blue);
            titleGradient = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{gradientTopColor, gradientMidColor, gradientBottomColor}
            );
        }
        llTitleContent.setBackground(titleGradient);

        // Bubble alphas fall from bubble1 to bubble5, and each dark-mode value is about double its
        // light one (90 versus 45 down to 40 versus 20).
        int bubbleAlpha = isDarkMode ? 90 : 45;
        setupBubble(bubble1, red, green, blue, bubbleAlpha);
        setupBubble(bubble2, red, green, blue, isDarkMode ? 76 : 38);
        setupBubble(bubble3, red, green, blue, isDarkMode ? 60 : 30);
        setupBubble(bubble4, red, green, blue, isDarkMode ? 50 : 25);
        setupBubble(bubble5, red, green, blue, isDarkMode ? 40 : 20);

        setupBubble(dot1, red, green, blue, isDarkMode ? 100 : 50);
        setupBubble(dot2, red, green, blue, isDarkMode ? 80 : 40);

        int starAlpha = isDarkMode ? 140 : 80;
        int starColor = Color.argb(starAlpha, red, green, blue);
        star1.setColorFilter(starColor);
        star2.setColorFilter(starColor);
        star3.setColorFilter(starColor);

        // Runs on every setupGradientBackground call, so each call adds a fresh set of animators
        // to decorationAnimators.
        startDecorationAnimations();
    }

    private void startDecorationAnimations() {
        // Each view gets its own distance, period and delay so the decorations drift out of phase.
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

    private void startFloatAnimation(View view, float distance, int duration, int delay) {
        // Keyframes 0, -d, 0, d, 0 move up, back, down and back, ending where they began so the
        // infinite repeat has no jump; translationY is in pixels, so 8f means 8 px.
        ObjectAnimator float1 = ObjectAnimator.ofFloat(view, "translationY", 0f, -distance, 0f, distance, 0f);
        float1.setDuration(duration);
        float1.setRepeatCount(ObjectAnimator.INFINITE);
        float1.setInterpolator(new LinearInterpolator());
        // The start delay applies only before the first run, not between repeats.
        float1.setStartDelay(delay);
        float1.start();
        decorationAnimators.add(float1);
    }

    private void startStarAnimation(View view, int duration, int delay) {
        // Alpha pulses 1 to 0.3 and scale pulses 1 to 0.7, both over one duration.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f, 1f);
        alpha.setDuration(duration);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f, 1f);
        scaleX.setDuration(duration);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.7f, 1f);
        scaleY.setDuration(duration);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        // Rotation is three times slower than the pulse, e.g. star1 pulses every 2500 ms and turns
        // once every 7500 ms at constant speed because of the linear interpolator.
        rotation.setDuration(duration * 3);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());

        // Each child repeats on its own; the set starts them together after the delay and is
        // stored so cancelling it stops all four.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, scaleX, scaleY, rotation);
        set.setStartDelay(delay);
        set.start();
        decorationAnimators.add(set);
    }

    @Override
    public void initData() {
        super.initData();
        initImmersionBar();
        setupGradientBackground();
        im_dwon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> mData = new HashMap<>();
                // The key "mPosition" with value 1 goes to DownVideoInfoAc; it is unrelated to the
                // mPosition field.
                mData.put("mPosition", 1);
                GoIntentSerializable(context, DownVideoInfoAc.class, mData);
            }
        });

        // This copy is both shown by ad_select and captured by the click listener, so the clicked
        // position indexes the same list that is displayed.
        List<String> hotSearch = new ArrayList<>();
        for (String l : App.getAppHomeConfig().getHot_search_list()) {
            hotSearch.add(l);
        }
        ad_select.setData(hotSearch);
        ad_select.setOnItemClickListener(new cc.yf.ui.weight.AdvertView.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Map<String, Object> mData = new HashMap<>();
                mData.put("name", hotSearch.get(position));
                mData.put("strList", hotSearch);
                GoIntentSerializable(context, SearchAc.class, mData);
            }

        });
        // The recommendation page is always at index 0, which the +1 offset in getActivityMsgEvent
        // relies on.
        subData.add("推荐");
        viewpageData.add(new HomeFragment2(getContext()));
        for (TypeList typeList : App.getAppHomeConfig().getType_list()) {
            // Types named "全部" get no tab; getType_name must not be null or equals throws.
            if (typeList.getType_name().equals("全部")) {
                continue;
            }
            subData.add(typeList.getType_name());
            viewpageData.add(new TypeListPage(getContext(), typeList));
        }
        PagerAdapter adapter = new myPagerAdapter();
        viewpager.setAdapter(adapter);
        // The adapter is set first so setupWithViewPager can build the tabs from getPageTitle.
        tbLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new EmptyPageChangeListener());
        tbLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tbLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Explicitly initialises the first page; the adapter also calls initData on each page
        // whenever it instantiates it.
        viewpageData.get(0).initData();
        TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Ignores a second call for the same tab, so the manual call below and the first
                // real selection don't re-run the scale animation.
                if (tab == oldTab) return;
                oldTab = tab;

                if (oldView != null) {
                    oldView.animate().scaleX(1f).scaleY(1f).start();
                }

                // Enlarge the selected tab's label
                LinearLayout tabLayout = ((LinearLayout)tab.view);
                // Clipping is turned off so the label, scaled to 1.2, can draw past the tab's
                // bounds.
                tabLayout.setClipChildren(false);
                tabLayout.setClipToPadding(false);
                // Takes the tab view's second child as the label; if it is absent, getChildAt
                // returns null and the animate call throws.
                View view = tabLayout.getChildAt(1);
                view.animate().scaleX(1.2f).scaleY(1.2f).start();

                mPosition = tab.getPosition();

                oldView = view;
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tbLayout.addOnTabSelectedListener(mOnTabSelectedListener);
        // Adding the listener does not report the tab that is already selected, so it is invoked
        // by hand to enlarge tab 0's label at start.
        TabLayout.Tab tab = tbLayout.getTabAt(0);
        if (tab != null) mOnTabSelectedListener.onTabSelected(tab);

    }

    public void initIconBlack() {
        tvMenu.setImageResource(R.drawable.ic_new_home_cd_b);
        // Dark status-bar text is requested only where ImmersionBar reports support. Normal and
        // selected tab colours are both black, so only the label's scale marks the selected tab.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true).init();
        }
        tbLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#000000"));
    }

    public void initIconWhite() {
        tvMenu.setImageResource(R.drawable.ic_new_home_cd_w);
        // Unlike initIconBlack, this turns dark font off without checking support, and sets both
        // tab text colours to white.
        ImmersionBar.with(this)
                .statusBarDarkFont(false).init();
        tbLayout.setTabTextColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));

    }

    @Override
    public int initView() {
        return R.layout.home_fg;
    }

    @Override
    public void onDestroyView() {
        // The animators repeat forever, so they are cancelled before the view hierarchy goes away;
        // clearing the list keeps a later setup from cancelling stale ones.
        for (Animator animator : decorationAnimators) {
            animator.cancel();
        }
        decorationAnimators.clear();
        super.onDestroyView();
    }


    @OnClick({R.id.ll_hs, R.id.ll_menu})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_hs:
                GoIntentSerializable(context, HistoryAc.class, null);
                break;
            case R.id.ll_menu:
                // The menu entry posts event code 1000 with no payload through the base class's
                // sendMessage.
                sendMessage(new MessageEvent(1000, null));
                break;
        }
    }


    public class myPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's root view serves as its own key object, since instantiateItem returns
            // the view itself.
            return view == o;
        }


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page is unregistered from EventBus when the pager drops its view;
            // instantiateItem calls initData on it again if it comes back.
            BasePage report = viewpageData.get(position);
            EventBus.getDefault().unregister(report);
            container.removeView((View) object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return subData.get(position).toString();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BasePage homeDef = viewpageData.get(position);
            // The same rootView instance is added back each time the page is instantiated, so it
            // must have been removed by destroyItem first.
            View view = homeDef.rootView;
            homeDef.initData();
            container.addView(view);
            return view;

        }

        @Override
        public int getCount() {
            // The count comes from viewpageData, so subData must have at least as many entries or
            // getPageTitle throws.
            return viewpageData.size();
        }


    }


}
