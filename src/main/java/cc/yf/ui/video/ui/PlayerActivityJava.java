/*
 * Plays a video or live stream fetched by id, with a details and comments pager below, and can
 * send the chosen source to a cast device instead of playing it here. EventBus messages handled in
 * getActivityMsgEvent drive playback: message 9000 carries the chosen play list and episode, saves
 * history, loads danmaku, picks the engine and headers, then plays the address directly, resolves
 * it through a parse service first, or casts it. Message 9004 sets isTp, which chooses casting
 * over local play. While casting, ProgressRunnable polls the device each second, and
 * PositionCallback fills the cast panel through mTotalDuration and mIsSeekBarTracking.
 */
package cc.yf.ui.video.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.base.BasePage;
import cc.yf.base.CommentPage;
import cc.yf.base.VideoInfoPage;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.cms.CmsDanmuInfo;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.bean.cms.Urlparse;
import cc.yf.bean.cms.VodBean;
import cc.yf.dao.DaoHolder;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.FeedbackAc;
import cc.yf.ui.dialog.CustomEditTextBottomPopup;
import cc.yf.ui.video.ui.cl.StandardVideoController;
import cc.yf.ui.video.ui.component.AdvView;
import cc.yf.ui.video.ui.component.CompleteView;
import cc.yf.ui.video.ui.component.ErrorView;
import cc.yf.ui.video.ui.component.MyDanmakuView;
import cc.yf.ui.video.ui.component.PrepareView;
import cc.yf.ui.video.ui.component.VodControlView;
import cc.yf.ui.video.ui.gl2.GLSurfaceRenderView2;
import cc.yf.util.NativeSecurity;
import cc.yf.util.SourceCheckTimer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.nesp.android.cling.control.ClingPlayControl;
import com.nesp.android.cling.control.callback.ActionCallback;
import com.nesp.android.cling.entity.ClingDevice;
import com.nesp.android.cling.entity.ClingDeviceHolder;
import com.nesp.android.cling.entity.ClingResponse;
import com.nesp.android.cling.service.manager.ClingManager;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class PlayerActivityJava extends BaseVideoActivity<VideoView> {

    /**
     * Objects listed here are unregistered from the default EventBus in onDestroy, and the list is
     * then cleared. Because the list is static it is shared by every instance of this activity, so
     * destroying any one instance unregisters all listed objects, including ones added while
     * another instance was alive.
     */
    public static List<Object> myEventBusObjec = new ArrayList<>();
    /**
     * Danmaku input popup built by showDialog; the tap on tv_player_dm_input shows it, so
     * showDialog has to have run before that tap can happen.
     */
    BasePopupView basePopupView;

    /**
     * The id travels as a string extra "VID" (for example 42 becomes "42"); initView reads it
     * back, and saving history turns it into a number again with Long.valueOf.
     */
    public static void start(Context context, long vId, String title, boolean isLive) {
        Intent i = new Intent(context, PlayerActivityJava.class);
        i.putExtra("VID", vId + "");
        i.putExtra("isLive", isLive);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    String TAG = "PlayerActivityJava";
    private GLSurfaceRenderView2 mRenderView;
    /**
     * Counter for parse requests: each parse increments it and keeps the new value as its own id,
     * and a successful reply is used only while that id still equals the counter, so a reply for
     * an episode the user has already left is dropped.
     */
    private AtomicInteger requestIndex = new AtomicInteger(0);
    private MyDanmakuView mMyDanmakuView;
    /**
     * One control object serves every cast command in this class and also the position polling
     * done by ProgressRunnable.
     */
    ClingPlayControl mClingPlayControl = new ClingPlayControl();
    private ViewPager viewpager;
    private TabLayout tb_layout;
    /**
     * Filled together with subData in initTab, so index i here and index i in subData describe the
     * same tab; the pager adapter and the page listener read both lists by position.
     */
    private List<BasePage> viewpageData = new ArrayList<>();
    private List<String> subData = new ArrayList<>();

    private String vId = "";
    private String title;
    private CmsVodInfo cmsVodInfo;
    private VodBean vodBean;
    /**
     * Last play list received with message 9000; message 9004 reposts it to replay the same
     * episode in the new mode, and message 8012 passes it to the feedback screen.
     */
    private StickyTitleAdapter.CmsDetailInfo.VodPlayList playUrlInfo;
    private List<StickyTitleAdapter.CmsDetailInfo.Url> urls;
    /**
     * Index of the episode now playing within urls; message 9003 advances it, and danmaku sending
     * uses it.
     */
    private int currentPosition;

    private StandardVideoController controller;

    private VodControlView vodControlView;
    private CustomPopWindow mListPopWindow;
    private ImageView im_player_dm;
    private TextView tv_player_dm_input;
    private LinearLayout ll_tp_controls;
    PrepareView prepareView;
    Handler mProgressHandler;
    private Runnable mProgressRunnable;
    /**
     * Created in initPlayer and handed to the error view; onDestroy cancels it and drops the
     * reference.
     */
    private SourceCheckTimer countTimer;

    private VideoInfoPage videoInfoBase;


    @Override
    protected void initView() {
        super.initView();

        mVideoView = findViewById(R.id.player);
        statusBar();
        viewpager = findViewById(R.id.viewpager);
        tb_layout = findViewById(R.id.tb_layout);
        im_player_dm = findViewById(R.id.im_player_dm);
        tv_player_dm_input = findViewById(R.id.tv_player_dm_input);
        ll_tp_controls = findViewById(R.id.ll_tp_controls);
        // The cast control bar starts hidden; message 9004 with true, or castUrl, makes it
        // visible.
        ll_tp_controls.setVisibility(View.GONE);
        // Reopening the cast panel restarts polling: the pending runnable is removed first and
        // then posted once, so only one one-second chain runs; posting without removing would
        // start a second chain and double the device queries.
        ll_tp_controls.setOnClickListener(v -> {
            stopProgressUpdate();
            if (mProgressHandler != null && mProgressRunnable != null) {
                mProgressHandler.post(mProgressRunnable);
            }
            mListPopWindow.showAsDropDown(tb_layout, 0, 20);
        });
        // initPlayer creates mMyDanmakuView, so it must run before the danmaku setup further down
        // in this method.
        initPlayer();
        // Builds the cast panel and mListPopWindow once, before the bar click can use them, and
        // starts position polling at once, even before any cast begins.
        showDlanControls();


        vId = getIntent().getStringExtra("VID");

        Map<String, Object> params = new HashMap<>();
        params.put("vod_id", vId);
        // A successful reply builds the tabs; an unsuccessful one shows the server message;
        // failures and errors show a fixed message, errors adding their code and text.
        QJHttpMethod.getVodDetail(params, new IHttpCallBack<QJHttpResult<StickyTitleAdapter.CmsDetailInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<StickyTitleAdapter.CmsDetailInfo> results) {
                if (results.isSuccessful()) {
                    initTab(results.getData());
                } else {
                    BaseApplication.showToast(results.msg);
                }
            }
        }, new IFailure() {
            @Override
            public void onFailure() {
                BaseApplication.showToast("获取视频信息失败");
            }
        }, new IError() {
            @Override
            public void onError(int i, String s) {
                BaseApplication.showToast("获取视频信息失败" + i + " - " + s);
            }
        });

        // Applies the saved danmaku setting; the button's selected state and the input's
        // visibility always follow the same flag.
        if (App.getPlayerSettingInfo().danmuEnable) {
            mMyDanmakuView.showDanmu();
            im_player_dm.setSelected(true);
            tv_player_dm_input.setVisibility(View.VISIBLE);
        } else {
            mMyDanmakuView.hideDanmu();
            im_player_dm.setSelected(false);
            tv_player_dm_input.setVisibility(View.GONE);
        }
        // The toggle writes the shared setting object from App.getPlayerSettingInfo(), and message
        // 8019 reapplies whatever that setting holds, using the same three steps.
        im_player_dm.setOnClickListener(v -> {
            if (!App.getPlayerSettingInfo().danmuEnable) {
                mMyDanmakuView.showDanmu();
                im_player_dm.setSelected(true);
                App.getPlayerSettingInfo().danmuEnable = true;
                tv_player_dm_input.setVisibility(View.VISIBLE);
            } else {
                mMyDanmakuView.hideDanmu();
                App.getPlayerSettingInfo().danmuEnable = false;
                im_player_dm.setSelected(false);
                tv_player_dm_input.setVisibility(View.GONE);
            }
        });
        tv_player_dm_input.setOnClickListener(v -> {
            basePopupView.show();
        });
        showDialog();

    }

    /***
     * 视频总时长 ms
     */
    long mTotalDuration = 0;
    /**
     * True while the cast slider is being dragged; PositionCallback then leaves the slider and the
     * current-time label alone, so a poll reply cannot pull the thumb back mid-drag.
     */
    boolean mIsSeekBarTracking = false;

    /**
     * The handler is created once on the main looper and reused, while mProgressRunnable is
     * replaced each call; a second call without stopProgressUpdate first leaves the old chain
     * posting itself, because only the newest runnable can then be removed.
     */
    private void startProgressUpdate(Slider seekBar, TextView tvCurrent, TextView tvTotal) {
        if (mProgressHandler == null) {
            mProgressHandler = new Handler(getMainLooper());
        }
        mProgressRunnable = new ProgressRunnable(this,tvTotal,tvCurrent,seekBar);
        mProgressHandler.post(mProgressRunnable);
    }

    /**
     * Removing the pending post ends the chain, because a ProgressRunnable only schedules its next
     * run from inside run.
     */
    private void stopProgressUpdate() {
        if (mProgressHandler != null && mProgressRunnable != null) {
            mProgressHandler.removeCallbacks(mProgressRunnable);
        }
    }

    /**
     * Drops the hours field when it is zero. Example: 3,725,000 ms is 3725 s, so h is 1, m is 2, s
     * is 5, giving "01:02:05"; 65,000 ms gives "01:05".
     */
    final String formatTime(long milliseconds) {
        long seconds = milliseconds / 1000;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0
                ? String.format("%02d:%02d:%02d", h, m, s)
                : String.format("%02d:%02d", m, s);
    }

    /**
     * Sets the builder to open the soft keyboard, hands it the custom bottom popup, and keeps the
     * popup itself in basePopupView for the input tap.
     */
    private void showDialog() {
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.autoOpenSoftInput(Boolean.TRUE);
        CustomEditTextBottomPopup customEditTextBottomPopup = new CustomEditTextBottomPopup(this);
        builder.asCustom(customEditTextBottomPopup);
        this.basePopupView = customEditTextBottomPopup;
    }

    /**
     * Each call appends to subData and viewpageData, so the tabs are built from one detail reply.
     */
    private void initTab(StickyTitleAdapter.CmsDetailInfo results) {
        vodBean = results.getVod();
        // Without a vod there is nothing to show, so the activity closes after the toast.
        if (vodBean == null) {
            BaseApplication.showToast("sorry,没有找到相关数据");
            finish();
            return;
        }

        subData.add("详情");
        subData.add("评论(" + results.getComment_count() + ")");
        videoInfoBase = new VideoInfoPage(this, results);
        CommentPage commentPage = new CommentPage(this, results);
        viewpageData.add(videoInfoBase);
        viewpageData.add(commentPage);

        viewpager.setAdapter(new myPagerAdapter());
        tb_layout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new PageChangeListener());
        tb_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        tb_layout.setTabMode(TabLayout.MODE_SCROLLABLE);

//刷新一下数据
        BasePage basePage = viewpageData.get(0);
        // The page listener only fires on a change of page, so the first page, shown at start, has
        // its data loaded here.
        basePage.initData();
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        Intent intent = getIntent();
        // Without an intent no controller or components are created.
        if (intent == null) return;
        controller = new StandardVideoController(this);
        //根据屏幕方向自动进入/退出全屏
        controller.setEnableOrientation(false);
        prepareView = new PrepareView(this);//准备播放界面
        prepareView.setupView();
        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图

        // The cover image is loaded only when the app config holds a background URL; otherwise the
        // thumb keeps its layout default.
        if (App.getAppHomeConfig().getConfig().getPlay_bg_url() != null) {
            Glide.with(this)
                    .load(App.getAppHomeConfig().getConfig().getPlay_bg_url())
                    .into(thumb);
        }
        controller.addControlComponent(prepareView);
        CompleteView completeView = new CompleteView(this);//播放完成界面
        controller.addControlComponent(completeView);
        ErrorView errorView = new ErrorView(this);//错误界面
        //设置源检查倒计时器
        countTimer = new SourceCheckTimer(App.getPlayerSettingInfo().CheckSouceTime, 1000);
        // The error view gets the source-check timer, whose length comes from the player settings;
        // onDestroy cancels it.
        errorView.setCountTimer(countTimer);
        controller.addControlComponent(errorView);
        // The isLive extra picks the control bar, and only the on-demand branch creates
        // vodControlView, so it stays null for live streams, which is why message 9000 checks it
        // before use.
        boolean isLive = intent.getBooleanExtra("isLive", false);
        if (isLive)
            controller.addControlComponent(new LiveControlView(this));//直播控制条
        else {
            vodControlView = new VodControlView(this);//点播控制条
            title = getIntent().getStringExtra("title");
            vodControlView.setTitle(title);
            controller.addControlComponent(vodControlView);

        }

        GestureView gestureControlView = new GestureView(this);//滑动控制视图
        controller.addControlComponent(gestureControlView);
        // Seeking is allowed only for on-demand video.
        controller.setCanChangePosition(!isLive);//直播不能拖动进度条，点播可以
        controller.setEnableInNormal(true);
        mMyDanmakuView = new MyDanmakuView(this);

        controller.addControlComponent(mMyDanmakuView);
        mVideoView.setVideoController(controller);//设置控制器
        //设置广告
        AdvView advView = new AdvView(this);
        controller.addControlComponent(advView);

        // The listener seeks to a saved position on first play; see mOnStateChangeListener.
        mVideoView.addOnStateChangeListener(mOnStateChangeListener);
    }

    /**
     * Set only by event 9004. It is read when a source is played, to send the URL to the cast device
     * instead of playing locally.
     */
    private boolean isTp;

    /**
     * Builds the cast control popup once: device name, mute, seek slider with time labels, volume,
     * play and pause, and two stop controls, all sent through mClingPlayControl. The device name
     * is read only here, so a device chosen later is not shown.
     */
    public void showDlanControls() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_wind_dlan_controls, null);

        // 设置设备名称
        TextView tvDeviceName = view.findViewById(R.id.tv_device_name);
        TextView tvCastStatus = view.findViewById(R.id.tv_cast_status);
        // The name is filled only when the current device is a ClingDeviceHolder with a device and
        // details; otherwise the label keeps its layout text.
        ClingDevice currentDevice = ClingManager.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            if (currentDevice instanceof ClingDeviceHolder) {
                ClingDeviceHolder device = (ClingDeviceHolder) currentDevice;
                if (device.getDevice() != null && device.getDevice().getDetails() != null) {
                    tvDeviceName.setText(device.getDevice().getDetails().getFriendlyName());
                }
            }
        }

        tvCastStatus.setText("正在投屏中...");

        //静音修改
        SwitchMaterial sw_mute = view.findViewById(R.id.sw_mute);
        // Each switch change sends the new mute state to the device; the result is only logged,
        // and the switch is not reset on failure.
        sw_mute.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mClingPlayControl.setMute(isChecked, new ActionCallback() {
                @Override
                public void onSuccess(ClingResponse response) {
                    Log.d(TAG, "setMute success: " + isChecked);
                }

                @Override
                public void onFailure(ClingResponse response) {
                    Log.e(TAG, "setMute fail");
                }
            });
        });

        ImageView im_diss = view.findViewById(R.id.im_diss);

        // 1. 设置最大高度（屏幕高度的60%）
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6);

        // 2. 测量视图获取其自然高度
        view.measure(
                View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        // Measuring at the exact screen width with unbounded height gives the content's natural
        // height. Example: on a 2400 px tall screen the cap is 1440 px, so content of 900 px gives
        // a 900 px popup and content of 1800 px gives 1440 px.
        int viewHeight = view.getMeasuredHeight();

        // 3. 取最大高度或视图实际高度中较小的那个
        int popupHeight = Math.min(viewHeight, maxHeight);

        CustomPopWindow.PopupWindowBuilder menuBuilder = new CustomPopWindow.PopupWindowBuilder(this);
        menuBuilder.setView(view);
        // 4. 使用自定义动画样式
        menuBuilder.setAnimationStyle(R.style.CustomPopWindowStyle);

        // 5. 明确设置宽度和高度
        menuBuilder.size(
                ViewGroup.LayoutParams.MATCH_PARENT,
                popupHeight
        );

        // mListPopWindow is shown by the cast bar click and closed by the close and stop controls.
        mListPopWindow = menuBuilder.create();

        // Closing the panel also stops polling, and reopening it through the cast bar starts
        // polling again.
        im_diss.setOnClickListener(v -> {
            stopProgressUpdate();
            mListPopWindow.dissmiss();
        });

        Slider seekBar = view.findViewById(R.id.seek_bar);
        TextView tvCurrent = view.findViewById(R.id.tv_current_time);
        TextView tvTotal = view.findViewById(R.id.tv_total_time);

        seekBar.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
                mIsSeekBarTracking = true;
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                mIsSeekBarTracking = false;
                if (mTotalDuration > 0) {
                    // The slider runs from 0 to 100, so the value is a percentage of the device
                    // duration. Example: 25 of 3,600,000 ms seeks to 900,000 ms. Nothing is sent
                    // while mTotalDuration is still 0, before the first position reply.
                    int seekMs = (int) ((slider.getValue() / 100f) * mTotalDuration);
                    mClingPlayControl.seekTo(seekMs, new ActionCallback() {
                        @Override
                        public void onSuccess(ClingResponse response) {
                            Log.d(TAG, "seek success: " + seekMs);
                        }

                        @Override
                        public void onFailure(ClingResponse response) {
                            Log.e(TAG, "seek fail");
                        }
                    });
                }
            }
        });

        seekBar.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                // Only changes made by the user update the time label, so the values
                // PositionCallback sets do not trigger this preview.
                if (fromUser && mTotalDuration > 0) {
                    long previewMs = (long) ((value / 100f) * mTotalDuration);
                    tvCurrent.setText(formatTime(previewMs));
                }
            }
        });

        // 启动定时器刷新当前时间和进度条
        startProgressUpdate(seekBar, tvCurrent, tvTotal);

        // The volume label follows every change, while the device volume is sent only when the
        // finger lifts, so a drag sends one command instead of one per step.
        Slider volumeBar = view.findViewById(R.id.volume_seek_bar);
        TextView tvVolumeValue = view.findViewById(R.id.tv_volume_value);

        // 音量变化监听
        volumeBar.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
                tvVolumeValue.setText(String.valueOf((int) value));
            }
        });
        volumeBar.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(@NonNull Slider slider) {
                // 开始滑动时不需要处理
            }

            @Override
            public void onStopTrackingTouch(@NonNull Slider slider) {
                // 停止滑动时发送音量到投屏设备
                mClingPlayControl.setVolume((int) slider.getValue(), new ActionCallback() {
                    @Override
                    public void onSuccess(ClingResponse response) {
                        Log.d(TAG, "volume success: " + (int) slider.getValue());
                    }

                    @Override
                    public void onFailure(ClingResponse response) {
                        Log.e(TAG, "volume fail");
                    }
                });
            }
        });

        ImageView ivPlayPause = view.findViewById(R.id.iv_play_pause);
        // isPlay starts true, so the first tap sends play and shows the pause icon; each tap flips
        // the flag. The icon and flag change right away, whatever the device replies.
        ivPlayPause.setOnClickListener(v -> {
            if (!isPlay) {
                mClingPlayControl.pause(new ActionCallback() {
                    @Override
                    public void onSuccess(ClingResponse response) {
                        Log.d(TAG, "pause success");
                    }

                    @Override
                    public void onFailure(ClingResponse response) {
                        Log.e(TAG, "pause fail");
                    }
                });
                ivPlayPause.setImageResource(R.drawable.ic_play_large);
                isPlay = true;
            } else {
                mClingPlayControl.play(new ActionCallback() {
                    @Override
                    public void onSuccess(ClingResponse response) {
                        Log.d(TAG, "play success");
                    }

                    @Override
                    public void onFailure(ClingResponse response) {
                        Log.e(TAG, "play fail");
                    }
                });
                ivPlayPause.setImageResource(R.drawable.ic_pause_large);
                isPlay = false;
            }
        });

        // 停止按钮逻辑
        ImageView ivStop = view.findViewById(R.id.iv_stop);
        // Stops polling, closes the panel and stops the device, then posts 9004 with false; the
        // 9004 case below then hides the cast bar, clears the casting state and reposts 9000 so
        // the same episode plays locally.
        ivStop.setOnClickListener(v -> {
            stopProgressUpdate();
            mListPopWindow.dissmiss();
            mClingPlayControl.stop(new ActionCallback() {
                @Override
                public void onSuccess(ClingResponse response) {
                    Log.d(TAG, "stop success");
                }

                @Override
                public void onFailure(ClingResponse response) {
                    Log.e(TAG, "stop fail");
                }
            });

            EventBus.getDefault().post(new MessageEvent(9004, false));
        });


        Button btStop = view.findViewById(R.id.bt_stop);
        // Does the same as the stop icon above.
        btStop.setOnClickListener(v -> {
            stopProgressUpdate();
            mListPopWindow.dissmiss();
            mClingPlayControl.stop(new ActionCallback() {
                @Override
                public void onSuccess(ClingResponse response) {
                    Log.d(TAG, "stop success");
                }

                @Override
                public void onFailure(ClingResponse response) {
                    Log.e(TAG, "stop fail");
                }
            });

            EventBus.getDefault().post(new MessageEvent(9004, false));
        });

        Button btPlay = view.findViewById(R.id.bt_play);
        // Shares isPlay with the play and pause icon and updates that icon too, so both controls
        // flip the same state; the button text shows the action the next tap will send.
        btPlay.setOnClickListener(v -> {
            if (!isPlay) {
                mClingPlayControl.pause(new ActionCallback() {
                    @Override
                    public void onSuccess(ClingResponse response) {
                        Log.d(TAG, "pause success");
                    }

                    @Override
                    public void onFailure(ClingResponse response) {
                        Log.e(TAG, "pause fail");
                    }
                });
                btPlay.setText("播放");
                ivPlayPause.setImageResource(R.drawable.ic_play_large);
                isPlay = true;
            } else {
                mClingPlayControl.play(new ActionCallback() {
                    @Override
                    public void onSuccess(ClingResponse response) {
                        Log.d(TAG, "play success");
                    }

                    @Override
                    public void onFailure(ClingResponse response) {
                        Log.e(TAG, "play fail");
                    }
                });
                btPlay.setText("暂停");
                ivPlayPause.setImageResource(R.drawable.ic_pause_large);
                isPlay = false;
            }
        });
    }

    /**
     * Shared by both play and pause controls; true means the next tap sends play.
     */
    private boolean isPlay = true;

    @Override
    public void getActivityMsgEvent(MessageEvent msgEvent) {
        switch (msgEvent.message) {
            case 9000:
                Log.e("PlayerActivityJava", "收到消息");
                // onDestroy sets mVideoView to null, so a play request after that is only logged.
                if (mVideoView == null) {
                    Log.e(TAG, "播放器null");
                    return;
                }
                playUrlInfo = (StickyTitleAdapter.CmsDetailInfo.VodPlayList) msgEvent.object;
                StickyTitleAdapter.CmsDetailInfo.PlayerInfo playerInfo = playUrlInfo.getPlayer_info();

                urls = playUrlInfo.getUrls();
                String parse_type = playerInfo.getParse_type();
                // The episode is taken from the list by the index carried in the message, and
                // currentPosition is copied from the same field.
                StickyTitleAdapter.CmsDetailInfo.Url url = urls.get(playUrlInfo.currentPosition);
                currentPosition = ((StickyTitleAdapter.CmsDetailInfo.VodPlayList) msgEvent.object).currentPosition;
                //保存记录

                cmsVodInfo = new CmsVodInfo();
                // A history row is inserted on every play request; onDestroy inserts the same
                // object again with duration and position filled in. A vId that is not a number
                // makes Long.valueOf throw here.
                cmsVodInfo.setVodId(Long.valueOf(vId));
                cmsVodInfo.setVodName(vodBean.getVodName());
                cmsVodInfo.setVodPic(vodBean.getVodPic());
                cmsVodInfo.setVodPlayListPosition(playUrlInfo.vodPlayListPosition);
                cmsVodInfo.setUrlPosition(currentPosition);
                cmsVodInfo.setRemark(url.getName());
                cmsVodInfo.setDataTime(new Date().getTime());
                DaoHolder.cmsVodInfoDao.insert(cmsVodInfo);
                EventBus.getDefault().post(new MessageEvent(8013, null));


                // Danmaku is loaded for the episode index and video id.
                mMyDanmakuView.loadDanmu(playUrlInfo.currentPosition, vId);


                // Headers are built in order, User-Agent first and then each listed header, so a
                // listed header with the same name replaces an earlier value. Example: a user
                // agent "A" and a listed User-Agent "B" sends "B".
                Map<String, String> headers = new HashMap<>();
                if (playerInfo.getUser_agent() != null && playerInfo.getUser_agent().length() > 0) {
                    headers.put("User-Agent", playerInfo.getUser_agent());
                }

                if (playerInfo.getHeaders() != null && playerInfo.getHeaders().size() != 0) {
                    for (StickyTitleAdapter.CmsDetailInfo.Headers h : playerInfo.getHeaders()) {
                        headers.put(h.getName(), h.getValue());
                    }
                }
                // "0", "1" and "2" select the Exo, Ijk and Android engines; any other value keeps
                // the factory already set on the view.
                if ("0".equals(playerInfo.getPlayer_parse_type())) {
                    mVideoView.setPlayerFactory(ExoMediaPlayerFactory.create());
                } else if ("1".equals(playerInfo.getPlayer_parse_type())) {
                    mVideoView.setPlayerFactory(IjkPlayerFactory.create());
                } else if ("2".equals(playerInfo.getPlayer_parse_type())) {
                    mVideoView.setPlayerFactory(AndroidMediaPlayerFactory.create());
                } else {
                    Log.e("PlayerActivityJava", "全局播放器");
                }

                // vodControlView exists only for on-demand playback, so live streams skip the
                // title and play list update.
                if (vodControlView != null) {
                    vodControlView.setPlayerInfo(playUrlInfo);
                    vodControlView.setTitle(this.title + " - " + url.getName());
                }

                // The previous source is released before any new address is loaded or cast.
                mVideoView.release();
                // Parse type "1" means the address must first go through the parse API, which
                // returns the real play address in JSON.
                if (parse_type.equals("1")) {
                    controller.setPlayState(0);
                    // The message list is cleared and "开始解析..." becomes its first line, which the
                    // trim after each reply keeps by removing index 1.
                    prepareView.getmAdapter().getData().clear();
                    prepareView.getmAdapter().addData("开始解析...");
                    // 需要再次解析的地址，先请求解析接口
                    Map<String, Object> params = new HashMap<>();
                    params.put("parse_api", playUrlInfo.getPlayer_info().getParse());
                    try {
                        params.put("url", NativeSecurity.encrypt(App.getInstance2().getApplicationContext(), url.getUrl()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Setting isFirst here stops the state listener from seeking again for parsed
                    // sources; their resume point is set with skipPositionWhenPlay instead.
                    isFirst = true;
                    // The id is captured before the request so the reply can be compared with the
                    // counter.
                    int requestId = requestIndex.incrementAndGet();
                    params.put("token", url.getToken());
                    QJHttpMethod.getVodParse(params, new IHttpCallBack<QJHttpResult<Urlparse>>() {
                        @Override
                        public void onSuccess(QJHttpResult<Urlparse> results) {
                            if (results.isSuccessful()) {
                                Urlparse info = results.getData();
                                try {
                                    // Only replies to the newest request are used; the failure and
                                    // error callbacks below start the player without this check.
                                    if (requestId == requestIndex.get()) {//判断是否是最新的请求
                                        // An empty or missing reply adds the failure line once,
                                        // then the player is given the fixed string used by every
                                        // failure branch here and started.
                                        if (info == null || info.json.length() == 0) {
                                            if (!prepareView.getmAdapter().getData().contains("解析失败...")) {
                                                prepareView.getmAdapter().addData("解析失败...");
                                            }
                                            mVideoView.setUrl("21312sadsasdfsd");
                                            mVideoView.start();
                                        } else {
                                            JSONObject json = JSON.parseObject(info.json);
                                            String playUrl = json.getString("url");
                                            // The reply's JSON holds "url" and "code", and only
                                            // code 200 plays; a missing code unboxes to null,
                                            // throws, and ends in the catch block below.
                                            int code = json.getInteger("code");
                                            if (code == 200) {
                                                prepareView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Log.e("PlayerActivityJava", "解析成功" + prepareView.getmAdapter().getData().contains("解析成功.."));
                                                        if (!prepareView.getmAdapter().getData().contains("解析成功..")) {
                                                            prepareView.getmAdapter().addData("解析成功...");
                                                        }
                                                    }
                                                }, 500);
                                                mVideoView.release();
                                                ClingDevice clingDevice = ClingManager.getInstance().getCurrentDevice();
                                                // With a device connected and isTp set, the resolved
                                                // address is cast instead of played.
                                                if (clingDevice != null && isTp) {
                                                    castUrl(playUrl, url.getName());
                                                } else {
                                                    if (headers.size() > 0) {

                                                        // Headers are sent in two cases: when no link
                                                        // features are configured, or when the resolved
                                                        // address contains one of them. Example: with
                                                        // features ["m3u8"], an address ending in .m3u8 gets
                                                        // the headers and one ending in .mp4 does not.
                                                        if (playerInfo.getLink_features() != null && playerInfo.getLink_features().size() > 0) {
                                                            boolean isAutoReload = false;
                                                            for (String linkFeature : playerInfo.getLink_features()) {
                                                                if (playUrl.contains(linkFeature)) {
                                                                    isAutoReload = true;
                                                                    break;
                                                                }
                                                            }
                                                            if (isAutoReload) {
                                                                mVideoView.setUrl(playUrl, headers);
                                                            } else {
                                                                mVideoView.setUrl(playUrl);
                                                            }
                                                        } else {
                                                            mVideoView.setUrl(playUrl, headers);
                                                        }
                                                    } else {
                                                        mVideoView.setUrl(playUrl);
                                                    }
                                                    // A saved position, zero included, becomes the start
                                                    // point; null starts from the beginning.
                                                    if (playUrlInfo.currentVoidPosition != null) {
                                                        mVideoView.skipPositionWhenPlay(Math.toIntExact(playUrlInfo.currentVoidPosition));//设置开始播放位置
                                                    }

                                                    mVideoView.start();
                                                    prepareView.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (!prepareView.getmAdapter().getData().contains("开始播放...")) {
                                                                prepareView.getmAdapter().addData("开始播放...");
                                                            }
                                                        }
                                                    }, 700);
                                                }

                                            } else {
                                                if (!prepareView.getmAdapter().getData().contains("解析失败...")) {
                                                    prepareView.getmAdapter().addData("解析失败...");
                                                }
                                                mVideoView.setUrl("21312sadsasdfsd");
                                                mVideoView.start();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception while handling the reply shows the server
                                    // message and starts the player with the same fixed string.
                                    e.getMessage();
                                    prepareView.getmAdapter().addData(results.msg);
                                    mVideoView.setUrl("21312sadsasdfsd");
                                    mVideoView.start();
                                }
                            } else {
                                prepareView.getmAdapter().addData(results.msg);
                            }
                            // Once the list holds five or more lines, the second is removed,
                            // keeping the first line and at most four lines after each reply.
                            // Example: five lines become four.
                            if (prepareView.getmAdapter().getData().size() >= 5) {
                                prepareView.getmAdapter().remove(1);
                            }
                        }
                    }, new IFailure() {
                        @Override
                        public void onFailure() {
                            // Failure and error start the player with the same fixed string as the
                            // other failure branches.
                            mVideoView.setUrl("21312sadsasdfsd");
                            mVideoView.start();
                        }
                    }, new IError() {
                        @Override
                        public void onError(int i, String s) {
                            mVideoView.setUrl("21312sadsasdfsd");
                            mVideoView.start();
                        }
                    });
                } else if (ClingManager.getInstance().getCurrentDevice() != null && isTp) {
                    prepareView.getmAdapter().getData().clear();
                    castUrl(url.getUrl(), url.getName());
                } else {
                    // Direct play clears the messages, sends headers only when some were built,
                    // and resumes only from a saved position above zero.
                    prepareView.getmAdapter().getData().clear();
                    mVideoView.release();
                    if (headers.size() > 0) {
                        mVideoView.setUrl(url.getUrl(), headers);
                    } else {
                        mVideoView.setUrl(url.getUrl());
                    }
                    if (playUrlInfo.currentVoidPosition != null && playUrlInfo.currentVoidPosition > 0) {
                        mVideoView.skipPositionWhenPlay(Math.toIntExact(playUrlInfo.currentVoidPosition));//设置开始播放位置
                    }
                    mVideoView.start();
                    prepareView.getmAdapter().addData("开始播放...");
                }
                break;
            case 8010:
                boolean m_mirror = (boolean) msgEvent.object;
                // Message 8010 carries a boolean that mirrors the video image.
                mVideoView.setMirrorRotation(m_mirror);
                break;
            case 8011://是否允许自动旋转
                boolean autoRotate = (boolean) msgEvent.object;
                // Message 8011 carries a boolean that turns rotation by screen orientation on or
                // off.
                controller.setEnableOrientation(autoRotate);
                break;
            case 9002:
                CmsDanmuInfo.CmsDanmuInfoBean danmuInfoBean = (CmsDanmuInfo.CmsDanmuInfoBean) msgEvent.object;
                // Message 9002 sends a danmaku for the current episode index and video id.
                mMyDanmakuView.sendDanmu(currentPosition, vId, danmuInfoBean);
                break;
            case 8019:
                if (App.getPlayerSettingInfo().danmuEnable) {
                    mMyDanmakuView.showDanmu();
                    im_player_dm.setSelected(true);
                    tv_player_dm_input.setVisibility(View.VISIBLE);
                } else {
                    mMyDanmakuView.hideDanmu();
                    im_player_dm.setSelected(false);
                    tv_player_dm_input.setVisibility(View.GONE);
                }
                break;
            case 9004://投屏
                // Message 9004 switches casting on or off, updates the bar and prepare view, and
                // reposts the last play list as 9000, so the same episode restarts in the new
                // mode.
                isTp = Boolean.valueOf((boolean) msgEvent.object);
                if (isTp) {
                    ll_tp_controls.setVisibility(View.VISIBLE);
                    prepareView.showCastingState();
                } else {
                    ll_tp_controls.setVisibility(View.GONE);
                    prepareView.hideCastingState();
                }
                EventBus.getDefault().post(new MessageEvent(9000, playUrlInfo));
                break;
            case 9003://下一集
                if (urls != null) {
                    // Message 9003 moves to the next episode. Example: with 10 urls, index 9 is
                    // the last, so only the toast shows, while index 3 moves to 4 and 9000 is
                    // reposted; with no urls yet it also reports the last episode.
                    if (currentPosition == urls.size() - 1) {
                        BaseApplication.showToast("已经是最后一集了");
                    } else {
                        currentPosition = currentPosition + 1;
                        BaseApplication.showToast("下一集");
                        playUrlInfo.currentPosition = currentPosition;
                        // the next episode starts at its beginning, not where a resumed one stood
                        playUrlInfo.currentVoidPosition = null;
                        EventBus.getDefault().post(new MessageEvent(9000, playUrlInfo));
                        EventBus.getDefault().post(new MessageEvent(8005, currentPosition));
                        EventBus.getDefault().post(new MessageEvent(8004, currentPosition));
                    }
                } else {
                    BaseApplication.showToast("已经是最后一集了");
                }
                break;
            case 8012:
                // Message 8012 opens the feedback screen with type 1, the title and the current
                // play list.
                Map<String, Object> params = new HashMap<>();
                params.put("type", 1);
                params.put("title", this.title);
                params.put("playUrlInfo", this.playUrlInfo);
                GoIntentSerializable(this, FeedbackAc.class, params);
                break;
        }
    }

    /** Sends the address to the cast device and shows the casting state. */
    private void castUrl(String playUrl, String name) {
        // Shows the cast bar and casting state, then adds two messages at 1 s and 1.5 s; the
        // device receives the address with the title "title - episode name".
        ll_tp_controls.setVisibility(View.VISIBLE);
        prepareView.showCastingState();
        prepareView.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareView.getmAdapter().addData("如投屏失败，请断开后重新连接...");
            }
        }, 1000);
        prepareView.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareView.getmAdapter().addData("投屏中...");
            }
        }, 1500);

        // Success needs no action and failure is only logged, so the screen shows the casting
        // state whatever the device replies.
        mClingPlayControl.setMediaUrl(playUrl, title + " - " + name, new ActionCallback() {
            @Override
            public void onSuccess(ClingResponse clingResponse) {

            }

            @Override
            public void onFailure(ClingResponse clingResponse) {
                Log.e("TP", "play fail");
            }
        });
    }

    /**
     * While false, the first time the state reaches 3 with a nonzero saved position the player
     * seeks there once; the parse path sets it to true beforehand so that this seek does not run.
     */
    private boolean isFirst = false;

    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Logs the video size whenever the state is 3; the seek below runs only while isFirst
            // is false.
            if (playState == 3) {
                int[] size = mVideoView.getVideoSize();
                L.d("视频宽：" + size[0]);
                L.d("视频高：" + size[1]);
                // 首次播放时跳到记录的播放位置
                if (!isFirst) {
                    // isFirst turns true only after a seek, so with no saved position the check
                    // repeats each time the state reaches 3.
                    if (playUrlInfo.currentVoidPosition != null && playUrlInfo.currentVoidPosition != 0) {
                        mVideoView.seekTo(playUrlInfo.currentVoidPosition);
                        Log.e("PlayerActivityJava", "seekTo:" + playUrlInfo.currentVoidPosition);
                        isFirst = true;
                    }

                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the cast position polling so no more device queries are scheduled.
        stopProgressUpdate();

        // 计时器销毁
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }

        // Unregisters every object in the shared static list, then empties it.
        for (Object o : myEventBusObjec) {
            EventBus.getDefault().unregister(o);
        }
        myEventBusObjec.clear();
        if (cmsVodInfo != null) {
            // The history row gets the duration and position before the player is released,
            // because both values are read from the player.
            long duration = mVideoView.getDuration();
            long currentPosition = mVideoView.getCurrentPosition();
            cmsVodInfo.setDuration(duration);
            cmsVodInfo.setCurrentPosition(currentPosition);
            DaoHolder.cmsVodInfoDao.insert(cmsVodInfo);
        }
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The page's data loads each time it is selected, so returning to a tab loads it
            // again.
            BasePage basePage = viewpageData.get(position);
            basePage.initData();
        }

    }

    /**
     * Serves the prebuilt pages from viewpageData; each page's root view is the pager object
     * itself.
     */
    public class myPagerAdapter extends PagerAdapter {
        public myPagerAdapter() {
            super();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing a page also unregisters it from the default EventBus.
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
            return subData.get(position).toString();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's existing root view is added and returned, so no view is inflated here.
            BasePage basePage = viewpageData.get(position);
            View view = basePage.rootView;
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the view itself, so identity is enough.
            return view == object;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void startFloatWindow(View view) {
        // From API 23 on, without overlay permission, the system overlay settings open with
        // request code 10000; in every other case the activity finishes.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 10000);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * From Lollipop on, the window draws its own system bar background, and the status bar is set
     * to black.
     */
    protected void statusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player;
    }
}
