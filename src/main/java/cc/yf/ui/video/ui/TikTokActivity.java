/*
 * A vertical paging video player for one title's episodes. It reads a title id from the launching
 * Intent, restores the saved source, episode and playback position from the history store, fetches
 * the title detail, and fills a RecyclerView with one page per episode of the selected source. One
 * shared VideoView is moved into whichever page is playing. Playback runs startPlay, then a posted
 * holder lookup with retries, then startPlayInternal (VIP/ad gating, headers, player kernel,
 * optional server-side URL parse), then setPlayVideo. The detail must have been fetched before
 * startPlay runs, because it needs cmsDetailInfo and tikTokResourcesPop; EventBus messages drive
 * speed, next-episode, source and ad changes.
 */
package cc.yf.ui.video.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cc.yf.R;
import cc.yf.adapter.StickyTitleAdapter.CmsDetailInfo;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.bean.TikTokMsg;
import cc.yf.bean.cms.CmsVodInfo;
import cc.yf.bean.cms.Urlparse;
import cc.yf.bean.cms.VodBean;
import cc.yf.dao.DaoHolder;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.dialog.TikTokResourcesPop;
import cc.yf.ui.dialog.TikTokSpeedPop;
import cc.yf.ui.player.util.PlayerUtils;
import cc.yf.ui.video.ui.adpater.TikTokAdapter;
import cc.yf.ui.video.ui.component.TikTokFullscreenControlView;
import cc.yf.ui.video.ui.controller.TikTokController;
import cc.yf.util.AppUtils;
import cc.yf.util.DateUtils;
import cc.yf.util.NativeSecurity;
import cc.yf.util.ScreenUtil;
import cc.yf.util.StatusBarUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lordavo.robot.core.net.callback.IError;
import com.lordavo.robot.core.net.callback.IFailure;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 抖音效果页面
 */
public class TikTokActivity extends BaseVideoActivity<VideoView> {
    String TAG = "TikTokActivity";

    /**
     * Intent extra keys written by start and read back by initData.
     */
    private static final String KEY_INDEX = "index";
    private static final String KEY_VID = "vId";

    /**
     * Position most recently requested for playback. Parse callbacks compare it with their own
     * position to drop answers for a page the user has already left, and onPlaySwitch uses it to
     * ignore re-selection of the playing page.
     */
    private int mCurPos;
    private int mIndex;

    private TikTokAdapter mTikTokAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to TikTokAdapter, so clearing or filling it and then
     * notifying the adapter is how the pages change. Indices are episode positions within the
     * selected source.
     */
    List<CmsDetailInfo.Url> mVideoList = new ArrayList<>();
    private ImageView im_back;
    private TextView tv_video_title;
    private TextView tv_speed;
    /**
     * Null until a speed is picked; reapplied on every STATE_PLAYING because startPlayInternal
     * releases the player before each episode, which would otherwise lose the chosen speed.
     */
    private Float speed;
    private TikTokController mController;
    private TikTokResourcesPop tikTokResourcesPop;
    /**
     * Holds the speed picker, created on the first tap of tv_speed; resourcesPopupViewA below
     * holds the source list built in iniTokResouCePop.
     */
    private BasePopupView resourcesPopupView;
    private BasePopupView resourcesPopupViewA;
    private TikTokSpeedPop tikTokSpeedPop;
    /**
     * Index into vod_play_list of the selected play source; restored from history and persisted by
     * initSql.
     */
    private int soucePosition;
    /**
     * Index of the current episode in mVideoList; restored from history, overwritten by startPlay
     * and the paging events, and persisted by initSql.
     */
    private int urlPosition;
    private AVLoadingIndicatorView avi_view;
    private TikTokFullscreenControlView mFullscreenControlView;
    private CmsVodInfo cmsVodInfo;
    private String vId;
    /**
     * Page holder that currently hosts mVideoView, set in setPlayVideo and read by checkVideoSize,
     * fullscreen handling and showBlurBackground.
     */
    private TikTokAdapter.VideoHolder currentViewHolder;
    private boolean isFullScreen = false;
    private String currentPlayUrl; // 保存当前播放的URL

    private CmsDetailInfo cmsDetailInfo;
    /**
     * Resume point read from history in initData; applied to at most one start, guarded by
     * skipPositionWhenPlayFlag.
     */
    private Long currentPosition;
    /**
     * Set once the saved resume point has been applied, so later episodes in the same session
     * start from the beginning.
     */
    private boolean skipPositionWhenPlayFlag;

    /**
     * vId must be a decimal number string, because initData and onPause pass it to Long.valueOf,
     * which throws NumberFormatException otherwise.
     */
    public static void start(Context context, String vId, int index) {
        Intent intent = new Intent(context, TikTokActivity.class);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_VID, vId);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tiktok;
    }

    @Override
    public void getActivityMsgEvent(MessageEvent event) {
        // Dispatches on the event code. Cases that read event.object cast it to Float, Integer or
        // TikTokMsg, so a mismatched payload type throws ClassCastException.
        switch (event.message) {
            case 8115:
                // tikTokResourcesPop exists only after a successful detail fetch, so this case
                // relies on that having happened first.
                tikTokResourcesPop.show();
                break;
            case 9001:
                // The speed is applied to the live player and also stored statically in
                // TikTokSpeedPop so the picker shows it when reopened.
                speed = (Float) event.object;
                mVideoView.setSpeed(speed);
                TikTokSpeedPop.setCurrentSpeed(speed);
                break;
            case 9003: // 播放下一集
                // urlPosition is incremented only when a next episode exists. On the last episode
                // the toast shows and nothing is scrolled or played.
                if (urlPosition + 1 >= mVideoList.size()) {
                    BaseApplication.showToast("完结撒花");
                    return;
                }
                urlPosition++;
                // The smooth scroll takes time, so playback waits 300 ms for the target page to be
                // laid out before startPlay looks up its holder.
                mRecyclerView.smoothScrollToPosition(urlPosition);
                mRecyclerView.postDelayed(() -> {
                    playAfterSmoothScroll();
                }, 300);
                return;
            case 9212:
                // Only records the source index; the episode list is not reloaded here.
                soucePosition = (Integer) event.object;
                break;
            case 9207:
                // Marking the ad as watched lets startPlayInternal's VIP check pass through
                // isAdSuccess when the item is refreshed and played.
                mVideoList.get(urlPosition).setAdSuccess(true);
                runOnUiThread(() -> {
                    refreshItemAndPlay();
                });
                break;
            case 9213:
                TikTokMsg object = (TikTokMsg) event.object;
                // Takes both indices from the message and jumps without animation; this case
                // starts no playback itself.
                urlPosition = object.getPosition();
                soucePosition = object.getmPreviousPosition();
                mRecyclerView.scrollToPosition(urlPosition);
                break;
            case 9214: // 退出全屏
                exitFullScreen();
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setStatusBarTransparent(); // 设置沉浸式状态栏
        initData();
    }

    /**
     * Writes a history row for this title: source and episode indices, the episode name as remark,
     * and the current time, creating the object when no row was loaded. It runs from
     * startPlayInternal each time gating lets an episode through, so history tracks the last
     * episode started. Event 8013 is posted after the insert.
     */
    private void initSql(VodBean vod, String remark) {
        if (cmsVodInfo == null) {
            cmsVodInfo = new CmsVodInfo();
        }
        cmsVodInfo.setVodId(Long.valueOf(vId));
        cmsVodInfo.setTypeId(vod.getType_id());
        cmsVodInfo.setVodName(vod.getVodName());
        cmsVodInfo.setVodPic(vod.getVodPic());
        cmsVodInfo.setVodPlayListPosition(soucePosition);
        cmsVodInfo.setUrlPosition(urlPosition);
        cmsVodInfo.setRemark(remark);
        cmsVodInfo.setDataTime(new Date().getTime());
        DaoHolder.HistoryDao.insert(cmsVodInfo);
        EventBus.getDefault().post(new MessageEvent(8013, null));
    }

    private void initData() {
        Intent intent = getIntent();
        // mIndex is read here, but the starting episode comes from the saved history
        // (urlPosition), not from this extra.
        mIndex = intent.getIntExtra(KEY_INDEX, 0);
        vId = intent.getStringExtra(KEY_VID);
        // Restores saved state, with null fields defaulting to 0. For example, a row holding
        // source 2 and episode 5 makes initVideoInfo try to select page 5 of source 2.
        cmsVodInfo = DaoHolder.HistoryDao.findById(Long.valueOf(vId));
        if (cmsVodInfo != null) {
            soucePosition = cmsVodInfo.getVodPlayListPosition() == null ? 0 : cmsVodInfo.getVodPlayListPosition();
            urlPosition = cmsVodInfo.getUrlPosition() == null ? 0 : cmsVodInfo.getUrlPosition();
            currentPosition = cmsVodInfo.getCurrentPosition();
        }

        // 初始化沉浸式状态栏
        if (StatusBarUtil.isSupported(this)) {
            StatusBarUtil.setColor(this, 0xFF000000, false);
        }

        im_back = findViewById(R.id.im_back);
        tv_video_title = findViewById(R.id.tv_video_title);
        tv_speed = findViewById(R.id.tv_speed);

        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_speed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The speed popup is built only once and then reused on later taps.
                if (resourcesPopupView == null) {
                    tikTokSpeedPop = new TikTokSpeedPop(v.getContext());
                    resourcesPopupView = new XPopup.Builder(v.getContext())
                            .maxHeight((int) (ScreenUtil.getScreenHeight() * 0.3f))
                            .asCustom(tikTokSpeedPop);
                }
                resourcesPopupView.show();
            }
        });

        // A single player instance serves every page; setPlayVideo detaches it and adds it to the
        // current page's container rather than each page owning a player.
        mVideoView = new VideoView(this);
        mVideoView.addOnStateChangeListener(mOnStateChangeListener);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
        mController = new TikTokController(this);

        mVideoView.setVideoController(mController);

        avi_view = findViewById(R.id.avi_view);
        // The RecyclerView and adapter must exist before getVodInfo, because its success callback
        // fills mTikTokAdapter through initVideoInfo.
        initRecyclerView();
        getVodInfo();
    }

    private void getVodInfo() {
        Map<String, Object> body = new HashMap<>();
        body.put("vod_id", vId);

        // Success, failure and error all hide the loading indicator. Only a successful result
        // fills the list, builds the source popup and scrolls to the saved episode; an
        // unsuccessful result shows the server message.
        QJHttpMethod.getVodDetail(body, new IHttpCallBack<QJHttpResult<CmsDetailInfo>>() {
                    @Override
                    public void onSuccess(QJHttpResult<CmsDetailInfo> cmsVodInfo) {
                        if (cmsVodInfo.isSuccessful()) {
                            CmsDetailInfo data = cmsVodInfo.getData();
                            initVideoInfo(data);
                            // Must follow initVideoInfo, because the popup reads
                            // this.cmsDetailInfo, which initVideoInfo assigns.
                            iniTokResouCePop();
                            // 初始化后立即滚动到指定位置
                            mRecyclerView.scrollToPosition(urlPosition);
                        } else {
                            BaseApplication.showToast(cmsVodInfo.msg);
                        }
                        avi_view.setVisibility(View.GONE);
                    }
                },
                // 失败回调
                new IFailure() {
                    @Override
                    public void onFailure() {
                        avi_view.setVisibility(View.GONE);
                        BaseApplication.showToast("获取视频信息失败");
                    }
                },
                // 错误回调
                new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        avi_view.setVisibility(View.GONE);
                        BaseApplication.showToast("获取视频信息失败" + code + " - " + msg);
                    }
                });
    }

    /**
     * 根据详情数据选中播放源与剧集，并刷新列表
     */
    private void initVideoInfo(CmsDetailInfo cmsDetailInfo) {
        // A detail without a vod closes the screen, since every later step reads fields from it.
        VodBean vod = cmsDetailInfo.getVod();
        if (vod == null) {
            BaseApplication.showToast("sorry,没有找到相关数据");
            finish();
            return;
        }
        tv_video_title.setText(vod.getVodName());

        // 选中播放源，位置无效时回退到第一个
        try {
            // An out-of-range saved index throws, and the catch falls back to the first source.
            // For example, with a saved index of 3 and two sources, IndexOutOfBoundsException sets
            // soucePosition to 0.
            cmsDetailInfo.getVod_play_list().get(soucePosition).isSelect = true;
        } catch (Exception e) {
            if (cmsDetailInfo.getVod_play_list() == null || cmsDetailInfo.getVod_play_list().size() == 0) {
                BaseApplication.showToast("无播放源");
                // Returns before the list is filled or cmsDetailInfo is stored, leaving no pages.
                return;
            }
            soucePosition = 0;
            cmsDetailInfo.getVod_play_list().get(soucePosition).isSelect = true;
        }

        // 选中剧集，位置无效时回退到第一集
        try {
            // Same fallback for the episode. For example, a saved episode 12 in a 10-episode
            // source falls back to episode 0. If the source has no episodes at all, both indices
            // reset to 0 and the first source's first episode is marked.
            cmsDetailInfo.getVod_play_list().get(soucePosition).getUrls().get(urlPosition).isSelect = true;
        } catch (Exception e) {
            List<CmsDetailInfo.Url> sourceUrls = cmsDetailInfo.getVod_play_list().get(soucePosition).getUrls();
            if (sourceUrls != null) {
                if (sourceUrls.size() != 0) {
                    urlPosition = 0;
                    sourceUrls.get(0).isSelect = true;
                } else {
                    soucePosition = 0;
                    urlPosition = 0;
                    if (cmsDetailInfo.getVod_play_list() != null && cmsDetailInfo.getVod_play_list().size() != 0) {
                        cmsDetailInfo.getVod_play_list().get(0).getUrls().get(0).isSelect = true;
                    } else {
                        BaseApplication.showToast("无播放地址");
                    }
                }
            } else {
                BaseApplication.showToast("无播放地址");
            }
        }

        // The pages always show the episodes of the source now at soucePosition; a null or empty
        // list leaves mVideoList empty.
        List<CmsDetailInfo.Url> urls = cmsDetailInfo.getVod_play_list().get(soucePosition).getUrls();
        Log.d("TikTokActivity", "加载到数据数量: " + (urls != null ? urls.size() : "null"));
        mVideoList.clear();
        if (urls != null && !urls.isEmpty()) {
            mVideoList.addAll(urls);
        }
        mTikTokAdapter.setCmsDetailInfo(cmsDetailInfo);
        // Stored for startPlayInternal, ensureBlurBackground and the source popup, which all read
        // the detail later.
        this.cmsDetailInfo = cmsDetailInfo;
        mTikTokAdapter.setVodBean(vod);
        mTikTokAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(soucePosition);
    }

    /**
     * 平滑滑动完成后的播放回调
     */
    private void playAfterSmoothScroll() {
        startPlay(urlPosition);
    }

    /**
     * Built once per activity. The popup receives the source list, the current source index and
     * the full detail.
     */
    private void iniTokResouCePop() {
        if (tikTokResourcesPop == null) {
            List<CmsDetailInfo.VodPlayList> vod_play_list = cmsDetailInfo.getVod_play_list();
            tikTokResourcesPop = new TikTokResourcesPop(this, vod_play_list, soucePosition, cmsDetailInfo);

            // The source list may use up to 60% of the screen height, the speed picker up to 30%.
            resourcesPopupViewA = new XPopup.Builder(this)
                    .maxHeight((int) (ScreenUtil.getScreenHeight() * 0.6f))
                    .asCustom(tikTokResourcesPop);

            tikTokResourcesPop.setSourceClickListener(new TikTokResourcesPop.OnSourceClickListener() {
                @Override
                public void onSourceClick(BaseQuickAdapter adapter, View view, int position) {
                    // Swaps the adapter's data for the tapped source's episodes through
                    // setNewData. soucePosition is changed by the 9212 and 9213 events, not here.
                    List<CmsDetailInfo.Url> urls = cmsDetailInfo.getVod_play_list().get(position).getUrls();
                    mTikTokAdapter.setNewData(urls, position);
                    mTikTokAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 初始化列表及翻页监听
     */
    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.rv);
        mTikTokAdapter = new TikTokAdapter(mVideoList);
        // Paging callbacks from this layout manager drive playback through the listener set below.
        final ViewPagerLayoutManager viewPagerLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(viewPagerLayoutManager);
        mRecyclerView.setAdapter(mTikTokAdapter);


        viewPagerLayoutManager.setOnViewPagerListener(new TikTokCallback() {
            @Override
            public void onAdStateChanged(boolean isAdShowing, int position) {
                // Releases the player only when the ad state concerns the page that is currently
                // playing.
                if (mCurPos == position) {
                    mVideoView.release();
                }
            }

            @Override
            public void onRefresh() {
                Log.e(TAG, "自动播放第index条" + urlPosition);
                mVideoView.release();
                startPlay(urlPosition);
            }


            @Override
            public void onPlaySwitch(int position, boolean isNext) {
                // A repeated callback for the page already playing would otherwise restart it, so
                // it is ignored.
                if (mCurPos == position) {
                    return;
                }
                startPlay(position);
            }
        });
    }

    private void refreshItemAndPlay() {
        // Rebinds the current page so it reflects the changed episode state, such as adSuccess.
        // The 50 ms delay lets that rebind lay out before the holder is looked up.
        mTikTokAdapter.notifyItemChanged(urlPosition);
        mRecyclerView.postDelayed(() -> {
            playCurrentUrl();
        }, 50);
    }

    private void playCurrentUrl() {
        startPlay(urlPosition);
    }

    /**
     * Advances to the next episode if one exists. For example, with 10 episodes and urlPosition 9,
     * nextPosition 10 is not less than 10, so only the "finished" toast shows.
     */
    private void playNextEpisode() {
        int nextPosition = urlPosition + 1;
        if (nextPosition < mVideoList.size()) {
            Log.i(TAG, "自动播放下一集: " + nextPosition);
            urlPosition = nextPosition;
            mRecyclerView.smoothScrollToPosition(nextPosition);
            mRecyclerView.postDelayed(() -> {
                // nextPosition is captured by the lambda, so the delayed play uses the index
                // chosen now even if urlPosition changes in the 300 ms.
                playAtPosition(nextPosition);
            }, 300);
        } else {
            Log.i(TAG, "已是最后一集");
            BaseApplication.showToast("已播放完毕");
        }
    }

    private void playAtPosition(int position) {
        startPlay(position);
    }

    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            // STATE_PREPARED is the first point where the video dimensions can be read, so the
            // layout choice for the page is made there.
            switch (playState) {
                case VideoView.STATE_PREPARED:
                    // 视频准备完成，检测视频比例
                    checkVideoSize();
                    break;
                case VideoView.STATE_PLAYING:
                    if (speed != null) {
                        mVideoView.setSpeed(speed);
                    }
                    break;
            }
        }

        @Override
        public void onPlayerStateChanged(int playerState) {
        }
    };

    /**
     * 检测视频横竖屏
     */
    private void checkVideoSize() {
        // Needs the hosting page to adjust its views. getVideoSize gives width then height, and
        // both are zero until the size is known.
        if (mVideoView == null || currentViewHolder == null) {
            return;
        }

        // 横屏视频：宽度 > 高度
        // 竖屏视频：宽度 < 高度
        int[] videoSize = mVideoView.getVideoSize();
        int videoWidth = videoSize[0];
        int videoHeight = videoSize[1];
        Log.d(TAG, "checkVideoSize: " + videoWidth + "x" + videoHeight);


        if (videoWidth <= 0 || videoHeight <= 0) {
            return; // 视频尺寸未获取，跳过
        }

        // Examples: 1920x1080 gives about 1.78, so the video is treated as landscape, with default
        // scaling, a transparent background and the fullscreen button shown. 720x1280 gives
        // 0.5625, so it gets center-crop, a black background and no blur or fullscreen button. A
        // square video gives exactly 1, is not greater than 1, and takes the portrait path.
        float videoRatio = (float) videoWidth / videoHeight;
        Log.d(TAG, "视频比例: " + videoRatio);

        // 判断是否为横屏视频（宽大于高）
        boolean isLandscapeVideo = videoRatio > 1;
        if (isLandscapeVideo) {
            // 横屏视频
            mVideoView.setPlayerBackgroundColor(0); // 播放器背景透明
            mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);

            if (currentViewHolder != null) {
                currentViewHolder.mTikTokView.setFullscreenVisible(true);
            }
        } else {
            // 竖屏视频，裁剪铺满显示
            mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
            mVideoView.setPlayerBackgroundColor(0xFF000000);
            // 隐藏模糊背景
            if (currentViewHolder != null) {
                currentViewHolder.ivBlurBg.setVisibility(View.GONE);
                currentViewHolder.mTikTokView.setFullscreenVisible(false);
            }
        }
    }

    /**
     * 确保横向视频背景已模糊
     */
    private void ensureBlurBackground(TikTokAdapter.VideoHolder holder) {
        // Uses the title's poster rather than an episode image, and does nothing without a poster
        // URL. The blur view is made visible before the load, and a view that already has a
        // drawable is not loaded again.
        if (holder == null || cmsDetailInfo == null || cmsDetailInfo.getVod() == null) {
            return;
        }
        String url = cmsDetailInfo.getVod().getVodPic();

        if (url == null || url.isEmpty()) {
            return;
        }
        holder.ivBlurBg.setVisibility(View.VISIBLE);

        // 检查是否已加载过背景图
        if (holder.ivBlurBg.getDrawable() != null) {
            // 已加载，无需重新加载
            return;
        }

        // 使用第三方库加载并模糊处理背景图
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // 25 is the upper limit ScriptIntrinsicBlur accepts for its radius. The
                        // result is darkened by a color filter of alpha 0x66, about 40% black.
                        Bitmap blurredBitmap = blurBitmap(resource, 25f);
                        runOnUiThread(() -> {
                            if (holder.ivBlurBg != null) {
                                holder.ivBlurBg.setImageBitmap(blurredBitmap);
                                holder.ivBlurBg.setColorFilter(0x66000000);
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * 模糊图片
     *
     * @param bitmap 原始图片
     * @param radius 模糊半径 (0-25)
     * @return 模糊后的图片
     */
    private Bitmap blurBitmap(Bitmap bitmap, float radius) {
        // 为了加快模糊速度，先缩小图片
        float scaleFactor = 0.4f;
        // Working on a 40% copy cuts the blur cost. For example, a 1000x600 poster is blurred at
        // 400x240, and that smaller bitmap is what gets returned.
        int smallWidth = Math.round(bitmap.getWidth() * scaleFactor);
        int smallHeight = Math.round(bitmap.getHeight() * scaleFactor);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, smallWidth, smallHeight, false);
        // The output starts as a copy of the scaled input and is then overwritten with the blurred
        // pixels by copyTo.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(this);
        // U8_4 is the four-channel 8-bit element that matches a bitmap with four 8-bit channels
        // per pixel.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);

        blur.setRadius(radius);
        blur.setInput(tmpIn);
        blur.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);

        // 释放资源
        rs.destroy();

        return outputBitmap;
    }


    /**
     * 进入全屏
     */
    private void enterFullScreen() {
        // Returns early when already fullscreen. The fullscreen control view is created once, and
        // its back button leads to exitFullScreen.
        if (mVideoView.isFullScreen()) {
            return;
        }
        if (mFullscreenControlView == null) {
            mFullscreenControlView = new TikTokFullscreenControlView(this);
            // 设置返回按钮点击监听
            mFullscreenControlView.setOnBackClickListener(() -> onBackFromFullScreen());
        }
        // 更新标题
        mFullscreenControlView.setTitle(tv_video_title.getText().toString());
        mController.addControlComponent(mFullscreenControlView);

        // Landscape is forced together with the player's fullscreen mode; exitFullScreen undoes
        // both and restores portrait.
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mVideoView.startFullScreen();
        mVideoView.setPlayerBackgroundColor(0xFF000000);
        isFullScreen = true;

        // The per-page fullscreen button is hidden while fullscreen; checkVideoSize shows it again
        // on exit for landscape videos.
        if (currentViewHolder != null) {
            currentViewHolder.mTikTokView.setFullscreenVisible(false);
        }
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {

        // Undoes enterFullScreen step by step, then reruns checkVideoSize, because fullscreen
        // forced a black background that portrait and landscape videos each need set differently.
        if (!mVideoView.isFullScreen()) {
            return;
        }

        // 移除全屏控制器
        if (mFullscreenControlView != null) {
            mController.removeControlComponent(mFullscreenControlView);
        }

        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVideoView.stopFullScreen();
        mVideoView.setPlayerBackgroundColor(0x00000000);
        isFullScreen = false;

        // 退出全屏后，再次检测视频比例
        checkVideoSize();
    }

    /**
     * 全屏时返回按钮点击
     */
    private void onBackFromFullScreen() {
        exitFullScreen();
        // 不 finish Activity，避免退出整个播放界面
    }

    /**
     * 获取指定位置的 VideoHolder，如果获取失败则返回 null
     */
    private TikTokAdapter.VideoHolder findViewHolderForPosition(int position) {
        // 首先尝试标准的 findViewHolderForAdapterPosition
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        // First looks up the exact adapter position. The loop then catches holders that are
        // attached but not yet mapped. As a last resort, a lone child is returned even if its
        // adapter position differs from the one asked for.
        if (holder instanceof TikTokAdapter.VideoHolder) {
            return (TikTokAdapter.VideoHolder) holder;
        }

        // 如果失败，尝试遍历所有可见的 ViewHolder
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder childHolder = mRecyclerView.getChildViewHolder(child);
            if (childHolder instanceof TikTokAdapter.VideoHolder) {
                if (childHolder.getAdapterPosition() == position) {
                    return (TikTokAdapter.VideoHolder) childHolder;
                }
            }
        }

        // 只有一个子View时直接使用它
        if (mRecyclerView.getChildCount() == 1) {
            View child = mRecyclerView.getChildAt(0);
            RecyclerView.ViewHolder childHolder = mRecyclerView.getChildViewHolder(child);
            if (childHolder instanceof TikTokAdapter.VideoHolder) {
                return (TikTokAdapter.VideoHolder) childHolder;
            }
        }

        return null;
    }

    /**
     * 播放指定位置的视频
     *
     * @param position 视频在列表中的索引
     */
    private void startPlay(int position) {
        // Both indices move together, and the resources popup is told the episode index. This
        // requires tikTokResourcesPop, which exists only after the detail fetch.
        mCurPos = position;
        urlPosition = position;
        tikTokResourcesPop.setmPreviousUrlPosition(position);

        // 使用 post 确保 layout 完成后再获取 ViewHolder
        mRecyclerView.post(() -> {
            startPlayAtPosition(position);
        });
    }

    /**
     * 播放指定位置的视频（带重试机制）
     */
    private void startPlayAtPosition(int position) {
        // Starts the retry chain at attempt 0.
        startPlayWithRetry(position, 0);
    }

    /**
     * 带重试的播放方法
     *
     * @param position   目标位置
     * @param retryCount 当前重试次数
     */
    private void startPlayWithRetry(int position, int retryCount) {
        // 尝试获取 ViewHolder
        TikTokAdapter.VideoHolder holder = findViewHolderForPosition(position);

        // Timing: an attempt when the post runs, up to five retries 100 ms apart, then a forced
        // scrollToPosition and one last try 200 ms later. If all of these fail, a toast is shown.
        if (holder == null) {
            if (retryCount < 5) { // 最多重试5次
                Log.w(TAG, "ViewHolder 未就绪, 重试第 " + (retryCount + 1) + " 次, position: " + position);
                // 延迟重试
                mRecyclerView.postDelayed(() -> {
                    startPlayWithRetry(position, retryCount + 1);
                }, 100);
            } else {
                Log.e(TAG, "无法获取 ViewHolder, 已重试 5 次, position: " + position);
                // 后备方案：强制滚动并延迟播放
                mRecyclerView.scrollToPosition(position);
                mRecyclerView.postDelayed(() -> {
                    playFallbackAtPosition(position);
                }, 200);
            }
            return;
        }

        // 成功获取 ViewHolder，开始播放
        startPlayInternal(holder, position);
    }

    /**
     * 强制滚动后的最后一次播放尝试
     */
    private void playFallbackAtPosition(int position) {
        // One final lookup after the forced scroll, with no further retries.
        TikTokAdapter.VideoHolder holder = findViewHolderForPosition(position);
        if (holder != null) {
            startPlayInternal(holder, position);
        } else {
            BaseApplication.showToast("播放失败，请重试");
        }
    }

    /**
     * 内部播放实现
     */
    private void startPlayInternal(TikTokAdapter.VideoHolder holder, int position) {
        // Any current playback is released before gating, so a blocked episode leaves nothing
        // playing.
        mVideoView.release();
        CmsDetailInfo.VodPlayList vodPlayList = cmsDetailInfo.getVod_play_list().get(soucePosition);
        CmsDetailInfo.PlayerInfo player_info = vodPlayList.getPlayer_info();

        CmsDetailInfo.Url url = mVideoList.get(position);
        tv_video_title.setText(url.getName());

        // 1.剧集是否是Vip   2.广告是否播放完成
        if (player_info.getVip_type() == 1) { // 1 显示vip
            if (url.isVIp()) {
                if (url.isAdSuccess() || (App.getCmsUserInfo() != null && App.getCmsUserInfo().user.isIs_vip())) {

                } else {
                    return;
                }
            }
        } else {
            if (AppUtils.isIncentiveEnabled()) {
                long play_incentive_next_time = App.getDjAdConfig().getIncentive_config().getPlay_incentive_next_time();
                String playTextMsg = App.getAppHomeConfig().getConfig().getPlay_text_msg() != null
                        ? App.getAppHomeConfig().getConfig().getPlay_text_msg()
                        : "完整观看一次广告,可以免费观看" + DateUtils.formatDuration((int) play_incentive_next_time) + "视频";
                holder.mTikTokView.updateVipView(0, true, playTextMsg, "观 看 广 告", player_info.getVip_type(), mTikTokAdapter);
                return;
            }
        }
        PlayerUtils.removeViewFromParent(mVideoView);

        // History is written before the URL is resolved, so an episode whose parse later fails is
        // still recorded.
        initSql(cmsDetailInfo.getVod(), url.getName());
        Map<String, String> headers = new HashMap<>();
        // The User-Agent goes in first, and custom headers follow in list order. Because
        // HashMap.put replaces values, a custom header named User-Agent overrides it, and a later
        // duplicate name wins.
        if (player_info.getUser_agent() != null && player_info.getUser_agent().length() > 0) {
            headers.put("User-Agent", player_info.getUser_agent());
        }
        if (player_info.getHeaders() != null && player_info.getHeaders().size() != 0) {
            for (CmsDetailInfo.Headers header : player_info.getHeaders()) {
                headers.put(header.getName(), header.getValue());
            }
        }

        // 播放内核：0 Exo，1 Ijk，2 系统自带，其他使用全局播放器
        if ("0".equals(player_info.getPlayer_kernel_type())) {
            mVideoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        } else if ("1".equals(player_info.getPlayer_kernel_type())) {
            mVideoView.setPlayerFactory(IjkPlayerFactory.create());
        } else if ("2".equals(player_info.getPlayer_kernel_type())) {
            mVideoView.setPlayerFactory(AndroidMediaPlayerFactory.create());
        } else {
            Log.e("TikTokActivity", "全局播放器");
        }
        mVideoView.release();
        String url1 = url.getUrl();
        Log.i("TikTokActivity", "startPlay: position: " + position + "  url: " + url1);
        // With parse type "1", the episode URL is resolved by the server first. If encryption
        // throws, the error is only printed and the body goes out without "url".
        if (player_info.getParse_type().equals("1")) { //启用解析
            Map<String, Object> body = new HashMap<>();
            body.put("parse_api", vodPlayList.getPlayer_info().getParse());
            try {
                body.put("url", NativeSecurity.encrypt(App.getInstance2().getApplicationContext(), url.getUrl()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            body.put("token", url.getToken());
            body.put("player_parse_type", vodPlayList.getPlayer_info().getPlayer_parse_type());
            // For player_parse_type "2", base_api is the parse prefix followed by the raw URL. For
            // example, a parse prefix P, URL U and token T give "PU&token=T", or "PU" when there
            // is no token.
            if ("2".equals(vodPlayList.getPlayer_info().getPlayer_parse_type())) {
                if (url.getToken() != null && url.getToken().length() != 0) {
                    body.put("base_api", vodPlayList.getPlayer_info().getParse() + url.getUrl() + "&token=" + url.getToken());
                } else {
                    body.put("base_api", vodPlayList.getPlayer_info().getParse() + url.getUrl());
                }
            }

            QJHttpMethod.getVodParse(body, new IHttpCallBack<QJHttpResult<Urlparse>>() {
                        @Override
                        public void onSuccess(QJHttpResult<Urlparse> response) {

                            // 验证 position 是否仍然匹配（防止快速切换时的竞态条件）
                            if (mCurPos != position || mVideoView == null) {
                                return;
                            }

                            if (response.isSuccessful()) {
                                Urlparse urlparse = response.getData();
                                try {
                                    if (urlparse != null) {
                                        String json = urlparse.json;
                                        if (json != null && json.length() != 0) {
                                            JSONObject arr = JSON.parseObject(urlparse.json);
                                            String string = arr.getString("url");
                                            Integer code = arr.getInteger("code");

                                            // 检查解析是否成功
                                            if (code != null && code == 200 && string != null && !string.isEmpty()) {
                                                currentPlayUrl = string; // 解析成功，保存解析后的URL
                                                // Headers are sent if any exist and either
                                                // link_features is empty or the resolved URL
                                                // contains at least one feature substring. For
                                                // example, with features ["abc"], a URL containing
                                                // "abc" gets the headers and any other URL is loaded
                                                // without them.
                                                if (headers.size() > 0) {
                                                    if (player_info.getLink_features() != null && player_info.getLink_features().size() > 0) {
                                                        boolean status = false;
                                                        for (String item : player_info.getLink_features()) {
                                                            if (string.contains(item)) {
                                                                status = true;
                                                                break;
                                                            }
                                                        }
                                                        if (status) {
                                                            mVideoView.setUrl(string, headers);
                                                            setPlayVideoSafe(position);
                                                        } else {
                                                            mVideoView.setUrl(string);
                                                            setPlayVideoSafe(position);
                                                        }
                                                    } else {
                                                        mVideoView.setUrl(string, headers);
                                                        setPlayVideoSafe(position);
                                                    }
                                                } else {
                                                    mVideoView.setUrl(string);
                                                    setPlayVideoSafe(position);
                                                }
                                            } else {
                                                // 解析失败，不要重置播放状态，显示错误提示
                                                Log.e(TAG, "解析失败: code=" + code + ", url=" + string);
                                                // Each failure sets a string naming its kind as the
                                                // address and still calls setPlayVideoSafe. The page
                                                // therefore still receives the player instead of
                                                // staying empty, and the log keeps the detail.
                                                mVideoView.setUrl("parse_error_invalid_url");
                                                setPlayVideoSafe(position);
                                            }
                                        } else {
                                            // 解析失败，不要重置播放状态，显示错误提示
                                            Log.e(TAG, "解析返回数据为空");
                                            mVideoView.setUrl("parse_error_empty_data");
                                            setPlayVideoSafe(position);
                                        }
                                    } else {
                                        // 解析失败，不要重置播放状态，显示错误提示
                                        Log.e(TAG, "解析返回数据为空");
                                        mVideoView.setUrl("parse_error_empty_data");
                                        setPlayVideoSafe(position);
                                    }
                                } catch (Exception e) {
                                    // 解析异常，不要重置播放状态，显示错误提示
                                    Log.e(TAG, "解析异常: " + e.getMessage());
                                    mVideoView.setUrl("parse_error_exception");
                                    setPlayVideoSafe(position);
                                }
                            } else {
                                // 网络请求成功但业务逻辑失败
                                Log.e(TAG, "解析请求业务失败: " + response.msg);
                                mVideoView.setUrl("parse_error_business_fail");
                                setPlayVideoSafe(position);
                            }
                        }
                    },
                    // 失败回调
                    new IFailure() {
                        @Override
                        public void onFailure() {
                            // 验证 position 是否仍然匹配
                            if (mCurPos != position) {
                                return;
                            }

                            // 解析失败，不要重置播放状态，显示错误提示
                            Log.e(TAG, "解析请求失败");
                            if (mVideoView != null) {
                                mVideoView.setUrl("parse_error_network_fail");
                                setPlayVideoSafe(position);
                            }
                        }
                    },
                    // 错误回调
                    new IError() {
                        @Override
                        public void onError(int code, String msg) {
                            // 验证 position 是否仍然匹配
                            if (mCurPos != position) {
                                return;
                            }

                            // 解析失败，不要重置播放状态，显示错误提示
                            Log.e(TAG, "解析请求错误: code=" + code + ", msg=" + msg);
                            if (mVideoView != null) {
                                mVideoView.setUrl("parse_error_" + code);
                                setPlayVideoSafe(position);
                            }
                        }
                    });
        } else { //直接播放
            // Direct playback uses the episode URL unchanged, with headers whenever any were
            // collected.
            currentPlayUrl = url1; //保存当前播放的URL
            if (headers.size() > 0) {
                mVideoView.setUrl(url1, headers);
            } else {
                mVideoView.setUrl(url1);
            }
            setPlayVideoSafe(position);
        }
    }

    private void onFullscreenClick() {
        enterFullScreen();
    }

    /**
     * Attaches the shared player to a page. The page records itself as the current holder,
     * registers its view with the controller, takes the player out of any previous parent, and
     * adds it at child index 0 so the page's own views draw above it. The fullscreen button starts
     * hidden until checkVideoSize has seen the dimensions.
     */
    private void setPlayVideo(TikTokAdapter.VideoHolder holder) {
        this.currentViewHolder = holder; // 保存当前ViewHolder引用
        mController.addControlComponent(holder.mTikTokView, true);
        PlayerUtils.removeViewFromParent(mVideoView);
        // 重置背景为透明，让视频显示
        mVideoView.setPlayerBackgroundColor(0x00000000);

        // 设置全屏按钮监听
        holder.mTikTokView.setOnFullscreenClickListener(this::onFullscreenClick);

        // 初始检测：默认假设为非横屏视频
        holder.mTikTokView.setFullscreenVisible(false);

        ensureBlurBackground(holder);
        holder.mVideoContainer.addView(mVideoView, 0);

        // 只在没有标记跳过点位时，才跳到数据库中保存的播放位置
        if (currentPosition != null && currentPosition > 0 && !skipPositionWhenPlayFlag) {
            mVideoView.skipPositionWhenPlay(Math.toIntExact(currentPosition));
            skipPositionWhenPlayFlag = true;
        }
        mVideoView.start();
    }

    /**
     * 安全地设置播放视频，确保获取正确的 ViewHolder
     *
     * @param position 视频在列表中的索引
     */
    private void setPlayVideoSafe(int position) {
        // Unlike startPlayWithRetry, this is a single lookup. On a miss it only logs, leaving the
        // released player detached from every page.
        TikTokAdapter.VideoHolder holder = findViewHolderForPosition(position);
        if (holder != null) {
            setPlayVideo(holder);
        } else {
            Log.e(TAG, "setPlayVideoSafe: 无法获取 ViewHolder, position: " + position);
        }
    }

    /**
     * 显示模糊背景
     */
    private void showBlurBackground() {
        // Only reveals the view; loading and blurring the image is done by ensureBlurBackground.
        if (currentViewHolder != null) {
            currentViewHolder.ivBlurBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // 优先处理全屏退出逻辑
        if (mVideoView.isFullScreen()) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release(); // 释放播放器资源
            // onPause and onResume check for null because of this reset.
            mVideoView = null; // 避免内存泄漏
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            // 保存播放位置
            cmsVodInfo = DaoHolder.HistoryDao.findById(Long.valueOf(vId));
            if (cmsVodInfo != null) {
                long duration = mVideoView.getDuration();
                long position = mVideoView.getCurrentPosition();
                cmsVodInfo.setDuration(duration);
                cmsVodInfo.setCurrentPosition(position);
                DaoHolder.HistoryDao.insert(cmsVodInfo);
            }
            mVideoView.pause(); // 暂停播放
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Resumes the shared player if it still exists after onDestroy.
            mVideoView.resume(); // 恢复播放
        }
    }
}
