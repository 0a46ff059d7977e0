/*
 * A FrameLayout overlay that plugs into a video player through ControlWrapper and inflates a
 * controller layout holding a seek bar, play icon, loading indicator, error panel and VIP/ad
 * panel. The player drives it through onPlayStateChanged and setProgress, which switch those views
 * and move the bar; a drag on the bar goes back to the player as seekTo, and a short tap toggles
 * play. attach must run before playback callbacks or button clicks, because several paths use
 * controlWrapper without a null check. updateVipView supplies the adapter and ad status that the
 * ad button later uses, and the ad result, the source button and the end of playback post numbered
 * MessageEvents on the default EventBus.
 */
package cc.yf.ui.video.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cc.yf.R;
import cc.yf.advert.AdCallback;
import cc.yf.advert.AdManager;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.MessageEvent;
import cc.yf.ui.LoginAc;
import cc.yf.ui.UserInfoAc;
import cc.yf.ui.video.ui.adpater.TikTokAdapter;
import cc.yf.util.AppUtils;

import com.google.android.material.slider.Slider;
import com.lordavo.robot.core.widget.dialog.LoadingDialog;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.L;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Acts as the player's control component and also as the listener of its own seek bar; the Slider
 * callback is implemented but left empty.
 */
public class TikTokView extends FrameLayout implements IControlComponent, Slider.OnChangeListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Play icon, shown only while playState is 4 and hidden for states 3, 0 and 6.
     */
    private final ImageView playButton;
    /**
     * 播放进度条
     */
    private SeekBar seekBar;
    /**
     * 全屏按钮
     */
    private LinearLayout fullscreenLayout;
    /**
     * 进度条时间
     */
    private TextView seekTimeText;
    /**
     * 加载
     */
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * VIP区域
     */
    private LinearLayout vipTypeLayout;
    /**
     * 广告按钮
     */
    private TextView adButton;
    /**
     * 提示文本
     */
    private TextView messageText;
    /**
     * 开通VIP按钮
     */
    private TextView openVipButton;
    /**
     * 错误区域
     */
    private LinearLayout errorLayout;
    /**
     * 重试按钮
     */
    private TextView statusButton;
    /**
     * 换源按钮
     */
    private TextView sourceButton;
    /**
     * 当前是否处于拖动状态
     */
    private boolean seeking;
    /**
     * ControlWrapper，能够获取播放器所有状态
     */
    private ControlWrapper controlWrapper;
    /**
     * 广告状态
     */
    private int adStatus;
    /**
     * Adapter passed in through updateVipView; notifyDataSetChanged is called on it after an ad
     * finishes, and it stays null until that method runs.
     */
    private TikTokAdapter adapter;
    /**
     * Touch-down coordinates, compared on ACTION_UP against touchSlop to tell a tap from a swipe.
     */
    private int downX;
    private int downY;

    /**
     * Platform touch slop in pixels for this context, read once in the constructor.
     */
    private final int touchSlop;

    String tag = TikTokView.class.getSimpleName();


    public TikTokView(@NonNull Context context) {
        this(context, null);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the inflated layout to this view, so every findViewById below searches that
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tiktok_controller, this, true);

        seekBar = findViewById(R.id.seekBar);
        loadingIndicator = findViewById(R.id.avi_loding);
        seekBar.setOnSeekBarChangeListener(this);

        TextView textView = findViewById(R.id.curr_time);
        seekTimeText = findViewById(R.id.tv_seek_time);

        playButton = findViewById(R.id.play_btn);

        //全屏按钮
        fullscreenLayout = findViewById(R.id.ll_fullscreen);
        fullscreenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullscreenListener != null) {
                    fullscreenListener.onFullscreenClick();
                }
            }
        });

        //播放错误
        errorLayout = findViewById(R.id.ll_error);
        statusButton = findViewById(R.id.status_btn);
        // Retry hides the error panel and restarts playback via replay(false), then shows the
        // loading indicator until the next play state arrives.
        statusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(GONE);
                controlWrapper.replay(false);
                loadingIndicator.setVisibility(VISIBLE);
            }
        });
        sourceButton = findViewById(R.id.souce_btn);
        sourceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts event 8115 with no payload; another subscriber reacts to it.
                EventBus.getDefault().post(new MessageEvent(8115, null));
            }
        });

        //广告,VIP
        vipTypeLayout = findViewById(R.id.ll_vip_type);
        adButton = findViewById(R.id.tv_btn_ad);
        messageText = findViewById(R.id.message11);
        openVipButton = findViewById(R.id.tv_btn_open_vip);
        // Shows a blocking loading dialog, then a reward video; both callbacks dismiss the dialog.
        adButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(getContext());
                AdManager.getInstance().showRewardVideo(getContext(), new AdCallback() {
                    @Override
                    public void onError(String message) {
                        BaseApplication.showToast("加载广告失败:" + message);
                        LoadingDialog.dismiss();
                        // An error message containing this text ends handling after the toast, so
                        // the VIP panel stays up and nothing is recorded.
                        if (message != null && message.contains("关闭广告")) {
                            return;
                        }
                        // When adStatus is 1 a failed ad is not recorded as watched, yet the flow
                        // below still unlocks the video; for any other status it is recorded
                        // first.
                        if (adStatus != 1) {
                            AppUtils.recordAdWatched();
                        }
                        // Same steps as a completed ad: post event 9207 with true, hide the VIP
                        // panel, show loading and rebuild the list so the item is bound again.
                        EventBus.getDefault().post(new MessageEvent(9207, true));
                        vipTypeLayout.setVisibility(GONE);
                        loadingIndicator.setVisibility(VISIBLE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LoadingDialog.dismiss();
                        vipTypeLayout.setVisibility(GONE);
                        BaseApplication.showToast("观看广告成功");
                        AppUtils.recordAdWatched();
                        EventBus.getDefault().post(new MessageEvent(9207, true));
                        loadingIndicator.setVisibility(VISIBLE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        openVipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user (non-null CMS user info) goes to the user info screen;
                // otherwise a toast and the login screen.
                if (App.getCmsUserInfo() != null) {
                    getContext().startActivity(new Intent(getContext(), UserInfoAc.class));
                } else {
                    BaseApplication.showToast("请先登录");
                    getContext().startActivity(new Intent(getContext(), LoginAc.class));
                }
            }
        });

        ViewConfiguration viewConfiguration = ViewConfiguration.get(getContext());
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        // Stored for later use; the click handlers, onPlayStateChanged and setProgress read it,
        // and many of them do not check for null.
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 为 true 时保持加载动画显示
     */
    private boolean paused;

    /**
     * 当播放状态发生变化，可在此方法监听并处理
     */
    @Override
    public void onPlayStateChanged(int playState) {
        L.e(tag + hashCode());
        // Play states arrive as raw ints; the log text marks 3 as playing and -1 as error. For 3,
        // 4, -1 and 2 the loading indicator is hidden only while paused is false, so after state 6
        // sets paused it stays visible until state 7 clears the flag.
        switch (playState) {
            case 3:
                L.e("STATE_PLAYING " + hashCode());
                playButton.setVisibility(GONE);
                controlWrapper.startProgress();
                // Inside case 3 playState is 3, so this test never passes and paused keeps its
                // prior value.
                if (playState == 7) {
                    paused = false;
                }
                if (!paused) {
                    loadingIndicator.setVisibility(GONE);
                }
                break;
            case 4:
                playButton.setVisibility(VISIBLE);
                if (playState == 7) {
                    paused = false;
                }
                if (!paused) {
                    loadingIndicator.setVisibility(GONE);
                }
                break;
            // Error: besides the paused rule, shows the error panel, which togglePlayOnTap then
            // treats as blocking taps.
            case -1:
                L.e("STATE_ERROR " + hashCode());
                if (playState == 7) {
                    paused = false;
                }
                if (!paused) {
                    loadingIndicator.setVisibility(GONE);
                }
                errorLayout.setVisibility(VISIBLE);
                break;
            case 2:
                if (playState == 7) {
                    paused = false;
                }
                if (!paused) {
                    loadingIndicator.setVisibility(GONE);
                }
                break;
            // State 7 is the only case that resets paused, so it is what finally hides the loading
            // indicator left by state 6; progress updates restart here too.
            case 7:
                if (playState == 7) {
                    paused = false;
                }
                if (!paused) {
                    loadingIndicator.setVisibility(GONE);
                }
                controlWrapper.startProgress();
                break;
            // State 0 resets the overlay: loading shown, play icon and error panel hidden.
            case 0:
                playButton.setVisibility(GONE);
                loadingIndicator.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                break;
            // Clears both bar layers and hides loading; in full screen the follow-up events are
            // posted on the next message loop pass, otherwise 9003 is posted at once.
            case 5:
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                loadingIndicator.setVisibility(GONE);
                if (controlWrapper != null && controlWrapper.isFullScreen()) {
                    post(() -> notifyFullscreenExit());
                } else {
                    EventBus.getDefault().post(new MessageEvent(9003, null));
                }

                break;
            // State 6 stops progress updates and shows loading, and sets paused so later states 3,
            // 4, -1 and 2 keep the indicator on screen.
            case 6:
                controlWrapper.stopProgress();
                playButton.setVisibility(GONE);
                loadingIndicator.setVisibility(VISIBLE);
                if (playState == 6) {
                    paused = true;
                }
                break;
        }
    }

    /**
     * 全屏时播放完成：先发送 9214 事件，300 毫秒后再发送 9003 事件
     */
    private void notifyFullscreenExit() {
        EventBus.getDefault().post(new MessageEvent(9214, null));
        // The delayed post runs on this view's handler, giving the 9214 receiver 300 ms before
        // 9003 follows.
        postDelayed(() -> EventBus.getDefault().post(new MessageEvent(9003, null)), 300L);
    }


    /**
     * 当播放器的播放模式发生变化，比如全屏切换
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
        L.e("onPlayerStateChanged  " + playerState);
    }

    /**
     * 显示或隐藏全屏按钮
     */
    public void setFullscreenVisible(boolean show) {
        if (fullscreenLayout != null) {
            fullscreenLayout.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * 锁定状态改变，内部代码无需调用
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    /**
     * 拖动进度条时调用，内部代码无需调用
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
    }

    @Override
    public void setProgress(int duration, int position) {
        // While the user drags, player updates are ignored so the thumb is not pulled back under
        // the finger.
        if (seeking) return;
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                // Scales position to the bar range, e.g. position 50000, duration 200000 and max
                // 1000 give 250; a duration of 0 or less disables the bar instead of dividing by
                // zero.
                int pos = (int) (1.0 * position / duration * seekBar.getMax());
                seekBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            int percent = controlWrapper.getBufferedPercentage();
            if (percent >= 95) { //缓冲达到 95% 时视为已全部缓冲
                seekBar.setSecondaryProgress(seekBar.getMax());
            } else {
                // percent * 10 maps 0–100 onto a bar whose max is 1000, e.g. 40 percent gives 400;
                // at 95 or more the bar is filled to max.
                seekBar.setSecondaryProgress(percent * 10);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the preview text; progress set from setProgress is skipped here.
        if (!fromUser) {
            return;
        }
        if (controlWrapper == null) {
            return;
        }
        long duration = controlWrapper.getDuration();
        // Converts bar progress back to a position, e.g. duration 120000 and progress 500 of max
        // 1000 give 60000; the product is done in long so it does not overflow.
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (seekTimeText != null) {
            seekTimeText.setText(PlayerUtils.stringForTime((int) newPosition) + " / " + PlayerUtils.stringForTime((int) duration));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Setting seeking first makes setProgress return early, and stopProgress halts the updates
        // feeding it.
        seeking = true;
        if (controlWrapper != null) {
            controlWrapper.stopProgress();
        }
        // Swaps in the visible thumb for the drag; hideSeekThumb puts the transparent one back
        // when the drag ends.
        showSeekThumb();
        if (seekTimeText != null && controlWrapper != null) {
            final long duration = controlWrapper.getDuration();
            final long newPosition = controlWrapper.getCurrentPosition();
            seekTimeText.setText(PlayerUtils.stringForTime((int) newPosition) + " / " + PlayerUtils.stringForTime((int) duration));
            seekTimeText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controlWrapper != null) {
            long duration = controlWrapper.getDuration();
            // Same progress-to-position mapping as onProgressChanged, applied once on release.
            long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
            controlWrapper.seekTo((int) newPosition);
            // seeking is cleared only after seekTo, so the restarted progress updates reflect the
            // new position.
            seeking = false;
            controlWrapper.startProgress();
            controlWrapper.startFadeOut();
        } else {
            seeking = false;
        }
        hideSeekThumb();
        if (seekTimeText != null) seekTimeText.setVisibility(GONE);
    }

    private void showSeekThumb() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.tiktok_seekbar_thumb);
        seekBar.setThumb(drawable);
    }

    private void hideSeekThumb() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.tiktok_seekbar_thumb_transparent);
        seekBar.setThumb(drawable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN is needed for this view to receive the matching ACTION_UP.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                // A tap counts only when the finger moved less than touchSlop on both axes; larger
                // moves are left as swipes.
                if (Math.abs(moveX - downX) < touchSlop && Math.abs(moveY - downY) < touchSlop) {
                    togglePlayOnTap();
                }
                break;
        }
        // UP and other actions return false, so they are not reported as consumed here.
        return false;
    }

    private void togglePlayOnTap() {
        if (controlWrapper == null) {
            return;
        }
        // Taps do nothing while the VIP or error panel is visible, so playback cannot start behind
        // them.
        if (vipTypeLayout.getVisibility() == VISIBLE || errorLayout.getVisibility() == VISIBLE) {
            return;
        }
        controlWrapper.togglePlay();
    }

    public void updateVipView(int visibility, boolean adVisible, String messageText, String adText, int adStatus, TikTokAdapter adapter) {
        this.adapter = adapter;
        // Loading indicator is shown exactly when the VIP panel is not, so one of the two always
        // covers the video.
        if (visibility == VISIBLE) {
            loadingIndicator.setVisibility(GONE);
        } else {
            loadingIndicator.setVisibility(VISIBLE);
        }
        vipTypeLayout.setVisibility(visibility);
        if (adVisible) {
            adButton.setVisibility(VISIBLE);
        } else {
            adButton.setVisibility(GONE);
        }
        this.messageText.setText(messageText);
        adButton.setText(adText);
        // Stored for the ad error callback, where a value of 1 skips recording the ad as watched.
        this.adStatus = adStatus;
    }

    /**
     * Optional; when null the full-screen button click does nothing.
     */
    private FullscreenClickListener fullscreenListener;

    public void setOnFullscreenClickListener(FullscreenClickListener listener) {
        fullscreenListener = listener;
    }

    /**
     * Callback for the full-screen button, set by the owner through setOnFullscreenClickListener.
     */
    public interface FullscreenClickListener {
        void onFullscreenClick();
    }
}
