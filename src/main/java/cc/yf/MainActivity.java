/*
 * Hosts the main screen: a bottom radio group switches tab fragments inside one container, a start
 * drawer offers shortcuts, and startup dialogs, an interstitial ad and a resume-watching card
 * appear according to the home config held in App. onCreate reads App.getAppHomeConfig()
 * throughout, so that config must be loaded before this activity starts. Tab changes go through
 * showFragment, which reuses fragments by class-name tag and hides rather than removes them. The
 * activity also uses EventBus: it registers in onCreate and unregisters in onDestroy, opens the
 * drawer on event 1000, posts 8001 after the user-info request and posts 8021 on tablet
 * orientation changes.
 */
package cc.yf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.yf.advert.AdManager;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.base.BaseFragment;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.BoxBean;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.bean.qiji.http.config.Notice;
import cc.yf.bean.response.SortBean;
import cc.yf.dao.DaoHolder;
import cc.yf.fragement.CompetitionFgNew;
import cc.yf.fragement.DiscoverFg;
import cc.yf.fragement.HomeFg;
import cc.yf.fragement.HomeFgV4;
import cc.yf.fragement.MyFg;
import cc.yf.fragement.TopicFg;
import cc.yf.fragement.WeekFg;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.FullScreenActivity;
import cc.yf.ui.HuYaTypeInfoAc;
import cc.yf.ui.HuyaTypeAc;
import cc.yf.ui.LoginAc;
import cc.yf.ui.UserInfoAc;
import cc.yf.ui.callback.KeyDownHandler;
import cc.yf.ui.dialog.NoticeDialog;
import cc.yf.ui.dialog.UpdateDialog;
import cc.yf.ui.video.ui.PlayerActivityJava;
import cc.yf.ui.video.ui.TikTokActivity;
import cc.yf.ui.weight.RedDotRadioButton;
import cc.yf.util.AppNameUtils;
import cc.yf.util.BlurImageLoader;
import cc.yf.util.DrawableUtils;
import cc.yf.util.NativeSecurity;
import cc.yf.util.ShareUtils;
import cc.yf.util.SpUtils;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.hanbing.wltc.han;
import com.monai.dialog_blue.CustomDialog;
import com.lordavo.robot.core.net.RestClient;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;
import com.lordavo.robot.core.net.callback.ISuccess;
import com.lordavo.robot.core.ui.loader.Loader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own drawer listener and as the click listener for the drawer shortcuts and the
 * history bar views wired in onCreate.
 */
public class MainActivity extends AppCompatActivity implements DrawerLayout.DrawerListener, View.OnClickListener {
    private FragmentManager fragmentManager; //Fragment管理器
    /**
     * The fragment last passed to showFragment; showFragment compares against it to tell a repeat
     * selection from a new one.
     */
    private BaseFragment currentFragment;
    /**
     * Time of the last back press that showed the exit toast; it is 0 until then, so the first
     * press always warns.
     */
    private long mExitTime;


    TextView tv_history_diss, tv_history_name, tv_history_play;

    private View cvVideoContent;
    TextView tv_video_title;
    TextView btnContinue;
    ImageView ivClose;
    /**
     * Runs the 5-second auto-hide of the continue-watching card; the card's click handlers clear
     * all its pending callbacks so the card is not faded out twice.
     */
    private Handler handler = new Handler();

    DrawerLayout drawer;
    LinearLayout ll_video_change, ll_lol, ll_yqk, ll_share, ll_tv, ll_vip, ll_gd, ll_history_content;
    TextView tv_version, tv_app_name;
    TextView textView;

    private ImageView ivBg;
    private LinearLayout flWebView;

    /**
     * Shows the update dialog when the configured version name differs as a string from the
     * installed one, so any difference counts, not only a newer remote version. It returns quietly
     * when the config has no update block. download_url is preferred over browser_download_url as
     * the target, and if that file already exists the dialog goes straight to its install-ready
     * state.
     */
    private void checkUpdata() {
        if (App.getAppHomeConfig().getUpdate() == null) {
            return;
        }
        String version_code = App.getAppHomeConfig().getUpdate().getVersion_name();
        String this_version = cc.yf.util.VersionUtil.getVersionName(MainActivity.this);
        if (this_version.equals(version_code)) {
            return;
        }
        Log.d("MainActivity", "TAG version_code = " + version_code + " thisVersion = " + this_version);
        final boolean is_force = App.getAppHomeConfig().getUpdate().isIs_force();
        final UpdateDialog b = new UpdateDialog(this,is_force);
        b.show();
        b.setVersion(version_code);
        b.setMessage(App.getAppHomeConfig().getUpdate().getDescription());
        String browser_download_url = App.getAppHomeConfig().getUpdate().getBrowser_download_url();
        if (browser_download_url != null && browser_download_url.length() > 0)
            b.setBrowserVisible(true);

        String fallback = App.getAppHomeConfig().getUpdate().getDownload_url();
        // Example: download_url empty and browser_download_url set gives realDownload = the
        // browser address, which the upgrade button then opens in an outside app.
        String realDownload = (fallback != null && fallback.length() != 0) ? fallback : browser_download_url;
        if (realDownload != null && b.findExistingApk(realDownload)) {
            b.showInstallReady();
        }

        final String fallbackUrl = realDownload;

        // The upgrade button re-reads download_url at click time: when it is empty, fallbackUrl
        // holds the browser address and is opened with ACTION_VIEW; otherwise the file downloads
        // inside the dialog.
        b.setOnUpGredeCLick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fallbackUrl == null || fallbackUrl.length() == 0) {
                    BaseApplication.showToast("下载地址为null 请联系管理员！");
                    return;
                }
                String downloadUrl = App.getAppHomeConfig().getUpdate().getDownload_url();
                if (downloadUrl == null || downloadUrl.length() == 0) {
                    Uri content_url = Uri.parse(fallbackUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                    startActivity(intent);
                } else {
                    // In-app download.
                    b.beginDownload(fallbackUrl);
                }
            }
        });

        // The separate browser button always opens browser_download_url in an outside app, read
        // fresh on each click.
        b.setOnBrowserDownloadCLick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String browserDownloadUrl = App.getAppHomeConfig().getUpdate().getBrowser_download_url();
                if (browserDownloadUrl == null || browserDownloadUrl.length() == 0) {
                    BaseApplication.showToast("下载地址为null 请联系管理员！");
                    return;
                }
                Uri content_url = Uri.parse(browserDownloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                startActivity(intent);
            }
        });
    }

    @SuppressLint("UnsafeExperimentalUsageError")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These two calls run before super.onCreate and before the content view exists.
        CustomDialog.show(this);
        han.diaoyon(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so onAllEvent receives events only while
        // the activity is alive.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager(); //从activity中获得Fragment管理者
        // Choose the home fragment by the new-UI flag.
        if ("1".equals(App.getAppHomeConfig().getConfig().getNew_ui_enabled())) {
            showFragment(HomeFgV4.class);
        } else {
            showFragment(HomeFg.class);
        }
        // The check-change listener is attached after the initial showFragment call, so that first
        // fragment is not shown through it.
        rg_root = findViewById(R.id.nav_view);
        rb_home = (RedDotRadioButton) findViewById(R.id.rb_home);
        rb_dashboard = (RedDotRadioButton) findViewById(R.id.rb_dashboard);
        rb_week = (RedDotRadioButton) findViewById(R.id.rb_week);
        rb_discover = (RedDotRadioButton) findViewById(R.id.rb_discover);
        rb_topic = (RedDotRadioButton) findViewById(R.id.rb_topic);
        rb_my = (RedDotRadioButton) findViewById(R.id.rb_my);

        // Each tab id maps to one fragment class; the home tab repeats the new-UI check so it
        // matches the fragment chosen at startup.
        rg_root.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override

            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_home:
                        if ("1".equals(App.getAppHomeConfig().getConfig().getNew_ui_enabled())) {
                            showFragment(HomeFgV4.class);
                        } else {
                            showFragment(HomeFg.class);
                        }
                        break;
                    case R.id.rb_dashboard:
                        showFragment(CompetitionFgNew.class);
                        break;

                    case R.id.rb_week:
                        showFragment(WeekFg.class);
                        break;

                    case R.id.rb_discover:
                        showFragment(DiscoverFg.class);
                        break;
                    case R.id.rb_topic:
                        showFragment(TopicFg.class);
                        break;
                    case R.id.rb_my:
                        showFragment(MyFg.class);
                        break;
                }

            }

        });
        // A positive unread notice count marks the My tab with a red dot.
        if (App.getAppHomeConfig().getNotice_count() > 0) {
            rb_my.showRedDot();
        }
        cvVideoContent = findViewById(R.id.cv_video_content);
        tv_video_title = findViewById(R.id.tv_video_title);
        btnContinue = findViewById(R.id.btn_continue);
        ivClose = findViewById(R.id.iv_close);
        drawer = findViewById(R.id.drawer);
        ll_tv = findViewById(R.id.ll_tv);
        ll_share = findViewById(R.id.ll_share);
        ll_vip = findViewById(R.id.ll_vip);
        ll_yqk = findViewById(R.id.ll_yqk);
        ll_lol = findViewById(R.id.ll_lol);
        ll_gd = findViewById(R.id.ll_gd);
        ll_history_content = findViewById(R.id.ll_history_content);
        tv_history_diss = findViewById(R.id.tv_history_diss);
        tv_history_name = findViewById(R.id.tv_history_name);
        tv_history_play = findViewById(R.id.tv_history_play);
        tv_history_diss.setOnClickListener(this);
        tv_history_name.setOnClickListener(this);
        tv_history_play.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        ll_gd = findViewById(R.id.ll_gd);
        tv_app_name = findViewById(R.id.tv_app_name);
        ll_video_change = findViewById(R.id.ll_video_change);
        ll_video_change.setOnClickListener(this);
        ll_tv.setOnClickListener(this);
        ll_yqk.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_lol.setOnClickListener(this);
        ll_gd.setOnClickListener(this);
        // Locked closed means swipes cannot open the drawer, so it opens only through openDrawer,
        // which onAllEvent calls for event 1000.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.addDrawerListener(this);
        ivBg = findViewById(R.id.iv_bg);
        flWebView = findViewById(R.id.fl_web_view);
        tv_version = findViewById(R.id.tv_version);
        tv_version.setText("当前版本：" + cc.yf.util.VersionUtil.getVersionName(MainActivity.this));
        tv_app_name.setText(AppNameUtils.getAppName());
        tv_version.setOnClickListener(this);
        // Each optional tab shows with its configured label only when its flag is exactly "1"; any
        // other value, including null, hides it. Home and My are never hidden here.
        if ("1".equals(App.getAppHomeConfig().getApp_page_setting().getApp_tab_rank())) {
            rb_dashboard.setVisibility(View.VISIBLE);
            rb_dashboard.setText(App.getAppHomeConfig().getApp_page_setting().getApp_tab_rank_name());
        } else {
            rb_dashboard.setVisibility(View.GONE);
        }

        if ("1".equals(App.getAppHomeConfig().getApp_page_setting().getApp_tab_topic())) {
            rb_topic.setVisibility(View.VISIBLE);
            rb_topic.setText(App.getAppHomeConfig().getApp_page_setting().getApp_tab_topic_name());
        } else {
            rb_topic.setVisibility(View.GONE);
        }
        if ("1".equals(App.getAppHomeConfig().getApp_page_setting().getApp_tab_week())) {
            rb_week.setVisibility(View.VISIBLE);
            rb_week.setText(App.getAppHomeConfig().getApp_page_setting().getApp_tab_week_name());
        } else {
            rb_week.setVisibility(View.GONE);
        }
        if ("1".equals(App.getAppHomeConfig().getApp_page_setting().getApp_tab_find())) {
            rb_discover.setVisibility(View.VISIBLE);
            rb_discover.setText(App.getAppHomeConfig().getApp_page_setting().getApp_tab_find_name());
        } else {
            rb_discover.setVisibility(View.GONE);
        }

        // A notice shows only when its status is 1; see isShow.
        Notice notice = App.getAppHomeConfig().getNotice();
        if (notice != null) {
            if (isShow(notice.getStatus())) {
                final NoticeDialog noticeDialog = new NoticeDialog(this, notice.getIs_force());
                // isNoticeChecked and msg are the stored values: whether the user ticked the
                // notice, and the text of the last notice shown.
                boolean isShowNotic = SpUtils.getBoolean("isNoticeChecked");
                String msg = SpUtils.getString("msg", "");
                Log.e("NoticeDialog", "TAG 1----" + msg.length());
                String content = notice.getContent();
                // A forced notice (is_force == 1), or one the user has not checked, always shows
                // and stores its content. The stored text is compared in full, so any changed text
                // shows again.
                if (isShowNotic && notice.getIs_force() != 1) {
                    // Show again only when the stored notice text differs.
                    if (!msg.equals(content)) {
                        // Clearing the flag makes the next launch show the notice again through
                        // the else branch, until the flag is set true again.
                        SpUtils.putBoolean("isNoticeChecked", false);
                        // The dialog is shown before its title and content are set, so both are
                        // filled into a dialog that is already visible.
                        noticeDialog.show();
                        Log.e("NoticeDialog", "TAG msg ----" + msg.length());
                        SpUtils.putString("msg", content);
                        Log.e("NoticeDialog", "TAG msg2 ----" + SpUtils.getString("msg", "").length());
                        noticeDialog.setOnUpGredeCLick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                noticeDialog.dismiss();
                            }
                        });
                        noticeDialog.setTitle(notice.getTitle());
                        noticeDialog.setContent(content);
                    } else {
                        noticeDialog.dismiss();
                    }

                } else {
                    noticeDialog.show();
                    noticeDialog.setOnUpGredeCLick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            noticeDialog.dismiss();
                        }
                    });
                    noticeDialog.setTitle(notice.getTitle());
                    SpUtils.putString("msg", content);
                    noticeDialog.setContent(content);

                }

            }
        }
        // checkUpdata may stack an update dialog over the notice dialog; mineInfo starts an
        // asynchronous request whose result arrives later through its callbacks.
        checkUpdata();
        mineInfo();
        // The history bar text is "last watched" followed by the name and getNiId of App's main
        // history bean.
        if (App.getMainHistoryBean() != null) {
            ll_history_content.setVisibility(View.VISIBLE);
            tv_history_name.setText("上次观看 " + App.getMainHistoryBean().getName() + "  " + App.getMainHistoryBean().getNiId());
            historyDissTime();
        } else {
            ll_history_content.setVisibility(View.GONE);
        }
        // Takes page 1 with a page size of 1, so at most one history record drives the
        // continue-watching card.
        List<CmsVodInfo> historyList = DaoHolder.HistoryDao.queryPage(1, 1);
        if (historyList != null && historyList.size() > 0) {
            final CmsVodInfo vodInfo = historyList.get(0);
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeCallbacksAndMessages(null);
                    cvVideoContent.setVisibility(View.GONE);
                    Integer pId = App.getAppHomeConfig().getConfig().getSystem_type_id();
                    // A video whose type id equals the configured system_type_id, when that id is
                    // neither null nor -1, opens in TikTokActivity; every other video opens in
                    // PlayerActivityJava. Example: system_type_id 20 with typeId 20 gives
                    // TikTokActivity, and system_type_id -1 always gives the regular player.
                    if (pId != null && pId != -1 && pId == vodInfo.getTypeId()) {
                        TikTokActivity.start(MainActivity.this, vodInfo.getVodId() + "", 0);

                    } else {
                        PlayerActivityJava.start(MainActivity.this, vodInfo.getVodId(), vodInfo.getVodName(), false);
                    }

                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeCallbacksAndMessages(null);
                    fadeOutAnimation();
                }
            });
            tv_video_title.setText("继续观看《" + vodInfo.getVodName() + "》");
            fadeInAnimation();
            // Without a click, the card slides out 5000 ms after it starts sliding in.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeOutAnimation();
                }
            }, 5000);
        } else {
            cvVideoContent.setVisibility(View.GONE);
        }

        // Tablets and phones have separate interstitial switches; whichever applies, when true,
        // shows the same interstitial with null extras.
        if (cc.yf.util.DeviceUtils.isTablet(this)) {
            if (App.getNewAdConfig().getInterstitial_config().getHome_pad_interstitial_status()) {
                AdManager.getInstance().showInterstitial(this, null, null);
            }
        } else {
            if (App.getNewAdConfig().getInterstitial_config().getHome_interstitial_status()) {
                AdManager.getInstance().showInterstitial(this, null, null);
            }
        }
        // Runs after all UI setup, so a failure in it only shows a toast.
        initBoxConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bottom tab views, looked up in onCreate; rb_my carries the notice red dot.
     */
    private RadioGroup rg_root;
    private RedDotRadioButton rb_home, rb_dashboard, rb_week, rb_discover, rb_topic, rb_my;

    public void historyDissTime() {

    }

    /**
     * Left empty; back presses are handled in onKeyDown instead.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Makes the given fragment class the only visible one in R.id.fl_cont. An existing instance is
     * found by its class name as tag; otherwise a new one is created through its no-argument
     * constructor. Other visible fragments are hidden, not removed, so their state survives tab
     * switches. Returns true when clsFg was already the current fragment, and false for a switch
     * or when an exception, such as a failed instantiation, is caught.
     */
    public boolean showFragment(Class<? extends BaseFragment> clsFg) {
        try {
            boolean isAddFg = false;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            String tag = clsFg.getName();
            BaseFragment newFg = (BaseFragment) fragmentManager.findFragmentByTag(tag);
            if (newFg == null) {
                newFg = clsFg.newInstance();
            }
            List<Fragment> frgments = fragmentManager.getFragments();
            for (Fragment fg : frgments) {
                // The fg != newFg check keeps the target from being hidden in the same transaction
                // that shows it.
                if (fg != null && fg.isVisible() && fg != newFg) {
                    transaction.hide(fg);
                }
            }
            if (!newFg.isAdded()) {
                transaction.add(R.id.fl_cont, newFg, tag);
            }
            // A fragment added in this transaction still reports isAdded false, so it also gets a
            // show call.
            if (newFg.isHidden() || !newFg.isAdded()) {
                transaction.show(newFg);
            }

            isAddFg = (currentFragment == newFg);

            currentFragment = newFg;

            transaction.commit();

            return isAddFg;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onDrawerSlide(@NonNull View view, float v) {

    }

    @Override
    public void onDrawerStateChanged(int state) {

    }

    /**
     * Each close reloads the blurred drawer background into ivBg.
     */
    @Override
    public void onDrawerClosed(@NonNull View view) {
        BlurImageLoader.loadBlurredImage(ivBg, DrawableUtils.getDrawerBackground());
    }

    @Override
    public void onDrawerOpened(@NonNull View view) {

    }

    /**
     * Only status 1 counts as showing; 0 or any other value hides the notice.
     */
    private boolean isShow(int status) {
        boolean isShow;
        if (status == 1) {
            isShow = true;
        } else {
            isShow = false;
        }
        return isShow;
    }

    /**
     * True only for the XLARGE size class, so a LARGE screen counts as not a tablet here; onCreate
     * and onConfigurationChanged call DeviceUtils.isTablet instead.
     */
    public boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Slides the continue card in from the left while fading it in over 1000 ms. The width is read
     * on each frame, so the offset follows the view's layout. Example: width 400 at
     * interpolatedTime 0.5 gives alpha 0.5 and translationX -200.
     */
    public void fadeInAnimation() {
        cvVideoContent.setVisibility(View.VISIBLE);
        Animation fadeIn = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                cvVideoContent.setAlpha(interpolatedTime); // 设置渐变效果
                float startX = -cvVideoContent.getWidth(); // 初始 X 坐标
                float endX = 0f; // 最终 X 坐标
                float translation = startX + (endX - startX) * interpolatedTime;
                cvVideoContent.setTranslationX(translation); // 设置移动效果
            }
        };
        fadeIn.setDuration(1000);
        cvVideoContent.startAnimation(fadeIn);
    }

    /**
     * Reverses fadeInAnimation in 500 ms: alpha goes from 1 to 0 and translationX from 0 to minus
     * the width. Example: width 400 at 0.25 gives alpha 0.75 and translationX -100. The view
     * becomes GONE only when the animation ends.
     */
    public void fadeOutAnimation() {
        // 创建平移和透明度变化动画
        Animation fadeOut = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                cvVideoContent.setAlpha(1f - interpolatedTime); // 设置渐变效果
                float startX = 0f; // 初始 X 坐标
                float endX = -cvVideoContent.getWidth(); // 最终 X 坐标
                float translation = startX + (endX - startX) * interpolatedTime;
                cvVideoContent.setTranslationX(translation); // 设置移动效果
            }
        };
        fadeOut.setDuration(500); // 设置动画持续时间
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束时的操作
                cvVideoContent.setVisibility(View.GONE); // 将View设置为GONE
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        cvVideoContent.startAnimation(fadeOut);
    }

    // 处理返回键的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Discover fragment gets the key first when it is visible and implements
        // KeyDownHandler; if its handler returns true the event stops here.
        Fragment mainItemFg = getSupportFragmentManager().findFragmentByTag(DiscoverFg.class.getName());
        // 判断 mainItemFg 是否可见
        boolean isMainItemFgVisible = false;
        if (mainItemFg != null) {
            isMainItemFgVisible = mainItemFg.isVisible();
        }

        if (isMainItemFgVisible && mainItemFg instanceof KeyDownHandler
                && ((KeyDownHandler) mainItemFg).onKeyDown(keyCode, event)) {
            return true;
        }

        // Any key code, not only back, closes an open drawer, and the event then still goes on to
        // super.onKeyDown.
        if (drawer.isDrawerOpen(Gravity.START)) { // 如果左面抽屉打开，关闭抽屉
            drawer.closeDrawer(Gravity.START);
        } else { // 否则双击退出程序
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Example: presses at 10000 ms and 11500 ms exit, since 1500 is not above 2000;
                // presses at 10000 ms and 12500 ms only show the toast twice.
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    // 如果两次按键时间间隔大于2000毫秒，则不退出
                    BaseApplication.showToast("再按一次退出程序");
                    mExitTime = System.currentTimeMillis();// 更新mExitTime
                } else {
                    // System.exit ends the whole process rather than finishing only this activity.
                    System.exit(0);

                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the part before "&" only when the title splits into exactly two parts, and an empty
     * string otherwise. Example: "News&12" gives "News"; "a&b&c" and "abc&" both give "", the
     * latter because split drops the trailing empty part.
     */
    private String getTitle(String title) {
        String[] ss = title.split("\\&");
        if (ss != null) {
            if (ss.length == 2) {
                return ss[0];
            }
        }
        return "";
    }

    /**
     * Parses the channel list text. Groups are separated by "&&"; in each group the text before
     * the marker DSJ,#genre# is the group name, and the text after it holds one name,url line per
     * channel. Group ids and channel ids each count from 1, and lines of two characters or fewer
     * are skipped.
     */
    private List<SortBean> getTvData(String jsonData) {
        List<SortBean> sortBeans = new ArrayList<>();
        String[] jsonDatas = jsonData.split("&&");
        int position = 1;
        for (String data : jsonDatas) {
            SortBean sortBean = new SortBean();
            String[] bigSort = data.split("DSJ,#genre#");
            // Example: "News DSJ,#genre#\nA,u1\nB,u2" gives one SortBean with name "News"
            // (trimmed) and id 1, holding channels A (id 1, url u1) and B (id 2, url u2).
            String bigSortName = bigSort[0].trim();
            sortBean.bigSortName = bigSortName;
            sortBean.bigSortId = position;
            // A group without the marker, or a channel line without a comma, throws
            // ArrayIndexOutOfBoundsException; getTvList catches it as a RuntimeException.
            String[] smalls = bigSort[1].split("\n");
            List<SortBean.ListBean> bigDatas = new ArrayList<>();
            int smallId = 1;
            for (String smallSort : smalls) {
                if (smallSort.length() > 2) {
                    SortBean.ListBean bigData = new SortBean.ListBean();
                    String[] smallSorts = smallSort.split(",");
                    bigData.smallSortName = smallSorts[0];
                    bigData.smallSortId = smallId;
                    // Only the field between the first and second comma becomes the url, so a url
                    // that contains a comma is cut off at it.
                    bigData.url = smallSorts[1];
                    smallId += 1;
                    bigDatas.add(bigData);
                }

            }
            sortBean.list = bigDatas;
            position += 1;
            sortBeans.add(sortBean);
        }
        return sortBeans;
    }

    /**
     * Fetches the channel text with a GET, shows a loader meanwhile, and offers every channel of
     * every group in one flat picker. Choosing an entry opens FullScreenActivity with that
     * channel's url and name.
     */
    private void getTvList() {
        Loader.showLoading(this);
        HashMap<String, Object> param = new HashMap<>();
        RestClient.create()
                .url("http://203.0.113.1:9639/txt/live.txt")
                .params(param)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Loading is stopped on both success and failure. A null response or a
                        // list that getTvData can't read counts as a failure on success.
                        Loader.stopLoading();
                        // names and channels are filled in the same order, so the picker index
                        // which selects the matching channel.
                        List<String> names = new ArrayList<>();
                        List<SortBean.ListBean> channels = new ArrayList<>();
                        try {
                            // A null response also fails here, as a NullPointerException from
                            // split, and is caught as a RuntimeException.
                            for (SortBean sort : getTvData(response)) {
                                for (SortBean.ListBean channel : sort.list) {
                                    names.add(sort.bigSortName + " · " + channel.smallSortName);
                                    channels.add(channel);
                                }
                            }
                        } catch (RuntimeException e) {
                            BaseApplication.showToast("加载失败");
                            return;
                        }
                        // the picked channel plays in the player for an address
                        new AlertDialog.Builder(MainActivity.this)
                                .setItems(names.toArray(new String[0]), (dialog, which) -> FullScreenActivity.start(
                                        MainActivity.this, channels.get(which).url, channels.get(which).smallSortName))
                                .show();
                    }
                }).failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        BaseApplication.showToast("加载失败");
                        Loader.stopLoading();
                    }
                })
                .build()
                .get();
    }

    /**
     * Removes every backslash from the box config string (the regex matches one literal
     * backslash), passes the result through NativeSecurity.initBoxConfig and stores the returned
     * text parsed as BoxBean JSON. Any exception, including one from a null config string, is
     * caught and its message shown as a toast, and setBoxBean is then not called.
     */
    private void initBoxConfig() {
        String box = App.getAppHomeConfig().getBox_config();
        try {
            String cfg = NativeSecurity.initBoxConfig(App.getInstance2().getApplicationContext(), box.replaceAll("\\\\", ""));
            Gson gson = new Gson();
            App.setBoxBean(gson.fromJson(cfg, BoxBean.class));
        } catch (Exception e) {
            BaseApplication.showToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Acts only on a real orientation change at least ORIENTATION_CHANGE_THRESHOLD (500 ms) after
     * the last accepted one. On tablets it posts event 8021 with 2 for landscape and 1 for any
     * other orientation. Example: landscape accepted at 1000 ms, then portrait at 1300 ms is
     * dropped and lastOrientation stays landscape, so a later portrait change is still seen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        long now = System.currentTimeMillis();
        if (newOrientation != lastOrientation && (now - lastOrientationChangeTime) >= ORIENTATION_CHANGE_THRESHOLD) {
            lastOrientation = newOrientation;
            lastOrientationChangeTime = now;
            if (cc.yf.util.DeviceUtils.isTablet(this)) {
                Log.e("UI_ONCONFIGURATIONCHANGED", "111111111");
                int uiMode = newOrientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
                EventBus.getDefault().post(new MessageEvent(8021, uiMode));
            }
        }

    }

    /**
     * Runs on the main thread: 1000 opens the locked drawer from code, 7000 only logs, and other
     * codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllEvent(MessageEvent messageEvent) {
        switch (messageEvent.message) {
            case 1000: {
                drawer.openDrawer(Gravity.START);
                break;
            }
            case 7000:
                Log.e("performTask", "performTask");
                break;
        }
    }

    /**
     * Once posted, this runnable calls performTask and reposts itself every interval, which is
     * 300000 ms (5 minutes).
     */
    private Runnable handlernewss = new Runnable() {
        @Override
        public void run() {
            performTask();
            handlernew.postDelayed(this, interval);
        }
    };
    private final Handler handlernew = new Handler();
    private final int interval = 1000 * 60 * 5;

    private void performTask() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50000000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Puts a count badge on the bottom navigation item at index itemWantToShow. The badge is taken
     * as the item view's fourth child and is inflated from bottom_bar_item_badge only when that
     * child is absent, so repeated calls reuse it. A count of 0 or less hides the text, a count
     * above 99 shows "99+", otherwise the number shows; any exception is printed and ignored.
     */
    @SuppressLint("RestrictedApi")
    public static void displayItemNum(BottomNavigationView bottomNavigationView, int itemWantToShow,
                                      int num) {
        try {
            if (itemWantToShow > bottomNavigationView.getItemIconSize() || itemWantToShow < 0) {
                return;
            }
            BottomNavigationMenuView mbottomNavigationMenuView =
                    (BottomNavigationMenuView) bottomNavigationView.getChildAt(0); //容器1
            BottomNavigationItemView itemView = (BottomNavigationItemView) mbottomNavigationMenuView
                    .getChildAt(itemWantToShow); //容器2

            View badge = itemView.getChildAt(3);
            if (badge == null) {
                badge = LayoutInflater.from(bottomNavigationView.getContext())
                        .inflate(R.layout.bottom_bar_item_badge, mbottomNavigationMenuView, false);
                itemView.addView(badge);
            }
            TextView messageNumTextView = badge.findViewById(R.id.tv_msg_count);
            if (num <= 0) {
                messageNumTextView.setVisibility(View.GONE);
                messageNumTextView.setText(String.format("%s", num));
                return;
            }
            messageNumTextView.setVisibility(View.VISIBLE);
            if (num > 99) {
                messageNumTextView.setText(String.format("%s+", 99));
            } else {
                messageNumTextView.setText(String.format("%s", num));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps bottom navigation menu ids to the same fragments as the radio group; returning true
     * marks the item selected, and unknown ids return false, leaving the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    if ("1".equals(App.getAppHomeConfig().getConfig().getNew_ui_enabled())) {
                        showFragment(HomeFgV4.class);
                    } else {
                        showFragment(HomeFg.class);
                    }
                    return true;

                case R.id.navigation_dashboard:
                    showFragment(CompetitionFgNew.class);
                    return true;
                case R.id.navigation_topic:
                    showFragment(TopicFg.class);
                    return true;
                case R.id.navigation_week:
                    showFragment(WeekFg.class);
                    return true;
                case R.id.navigation_notifications:
                    showFragment(MyFg.class);
                    return true;
            }
            return false;
        }

    };

    /**
     * Routes the clicks on the drawer shortcuts and history bar views registered in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_version:
                checkUpdata();
                break;
            case R.id.ll_tv:
                getTvList();
                break;
            // ll_yqk and ll_lol both open HuYaTypeInfoAc and differ only in the id and title
            // extras.
            case R.id.ll_yqk:
                Intent intent = new Intent(this, HuYaTypeInfoAc.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", "2135");
                bundle.putString("title", "一起看");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_share:
                ShareUtils.share(null, this);
                break;
            // Without stored user info, the VIP entry sends the user to log in instead.
            case R.id.ll_vip:
                if (App.getCmsUserInfo() == null) {
                    BaseApplication.showToast("请先登录");
                    startActivity(new Intent(this, LoginAc.class));
                } else {
                    startActivity(new Intent(this, UserInfoAc.class));
                }
                break;
            case R.id.ll_lol:
                Intent intent2 = new Intent(this, HuYaTypeInfoAc.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("id", "1");
                bundle2.putString("title", "英雄联盟");
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.ll_gd:
                startActivity(new Intent(this, HuyaTypeAc.class));
                break;
            // Dismissing hides the history bar only for this activity instance; nothing is stored.
            case R.id.tv_history_diss:
                ll_history_content.setVisibility(View.GONE);

                break;

            default:
                break;
        }
    }

    /**
     * Requests the current user's info and stores it in App only when the call succeeds with a
     * non-null user; failures, errors and incomplete data all clear it. Event 8001 is posted in
     * every case so subscribers can refresh.
     */
    private void mineInfo() {
        HashMap<String, Object> map = new HashMap<>();
        QJHttpMethod.mineInfo(map, new IHttpCallBack<QJHttpResult<CmsUserInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsUserInfo> result) {
                if (result.isSuccessful() && result.getData() != null && result.getData().user != null) {
                    App.setCmsUserInfo(result.getData());
                } else {
                    App.setCmsUserInfo(null);
                }
                EventBus.getDefault().post(new MessageEvent(8001, null));
            }
        }, new IFailure() {
            @Override
            public void onFailure() {
                App.setCmsUserInfo(null);
                EventBus.getDefault().post(new MessageEvent(8001, null));
            }
        }, new IError() {
            @Override
            public void onError(int code, String msg) {
                App.setCmsUserInfo(null);
                EventBus.getDefault().post(new MessageEvent(8001, null));
            }
        });
    }

    /**
     * State for onConfigurationChanged; starting at ORIENTATION_UNDEFINED and time 0 lets the
     * first real orientation pass both checks.
     */
    private static final long ORIENTATION_CHANGE_THRESHOLD = 500L;
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    private long lastOrientationChangeTime = 0L;

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters. Each byte is
     * formatted with %02x, which prints a negative byte as its unsigned value, so -1 becomes "ff"
     * and 10 becomes "0a". Any exception, including a NullPointerException for a null str, is
     * rethrown wrapped in a RuntimeException.
     */
    public static String generate(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] messageDigest = md5.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                hexString.append(String.format("%02x", b));
            }
            return hexString.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
