/*
 * Danmu overlay driven by the playback position. loadDanmu fetches the episode's danmus into a
 * list. While the player is in STATE_PLAYING, the tick runnable runs every 500 ms, reads the
 * position and flies each listed danmu whose time falls in the window since the last check.
 * sendDanmu stamps a danmu with the position, posts it, and flies the server's reply. fly puts
 * each text on the next of four rows and animates it across the view, removing it at the end.
 */
package cc.yf.ui.video.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.yf.app.BaseApplication;
import cc.yf.bean.cms.CmsDanmuInfo;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * The danmu layer over the player: the episode's danmus (loadDanmu) fly across from right to left
 * when playback reaches their time; a sent danmu flies at once. Hidden, it shows none.
 */
public class MyDanmakuView extends FrameLayout implements IControlComponent {
    /**
     * Number of rows the texts cycle through; row n sits n × 1.5 text heights from the top.
     */
    private static final int LINES = 4;
    private ControlWrapper mControlWrapper;
    private final List<CmsDanmuInfo.CmsDanmuInfoBean> danmus = new ArrayList<>();
    /** Playback position of the last check; danmus after it and up to the position fly next. */
    private long lastPosition;
    /**
     * Row the next flying text takes, from 0 to LINES - 1.
     */
    private int line;
    private boolean shown = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long position = mControlWrapper.getCurrentPosition();
            // The window starts at the later of the last check and one second (two ticks) back, so
            // a forward seek doesn't fly everything skipped over. Example: last check 10000 and
            // position 10500 give from = 10000; after a seek to 60000, from = 59000.
            long from = Math.max(lastPosition, position - 2 * 500);
            for (CmsDanmuInfo.CmsDanmuInfoBean danmu : danmus) {
                // Lower bound exclusive, upper bound inclusive, so a danmu exactly at a check's
                // position flies on that check and not again on the next one.
                if (danmu.getTime() > from && danmu.getTime() <= position) {
                    fly(danmu);
                }
            }
            lastPosition = position;
            // Reschedules itself; onPlayStateChanged removes it when playback leaves
            // STATE_PLAYING.
            postDelayed(this, 500);
        }
    };

    public MyDanmakuView(@NonNull Context context) {
        super(context);
    }

    public void showDanmu() {
        shown = true;
        setVisibility(VISIBLE);
    }

    public void hideDanmu() {
        shown = false;
        setVisibility(GONE);
        removeAllViews();
    }

    /** Loads the danmus of episode urlPosition of the video. */
    public void loadDanmu(int urlPosition, String vodId) {
        danmus.clear();
        // -1 lets a danmu at time 0 pass the exclusive lower bound: at position 0, from = max(-1,
        // -1000) = -1, and 0 > -1.
        lastPosition = -1;
        Map<String, Object> params = new HashMap<>();
        params.put("vod_id", vodId);
        params.put("url_position", urlPosition);
        QJHttpMethod.danmuList(params, new IHttpCallBack<QJHttpResult<CmsDanmuInfo>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsDanmuInfo> result) {
                // A failed or empty result leaves the list empty, and then no loaded danmus fly.
                if (result.isSuccessful() && result.getData().getDanmu_list() != null) {
                    danmus.addAll(result.getData().getDanmu_list());
                }
            }
        }, null, null);
    }

    /** Sends the danmu at the current playback position; it flies once the server has it. */
    public void sendDanmu(int urlPosition, String vodId, CmsDanmuInfo.CmsDanmuInfoBean danmu) {
        // Stamped before the request, so the time sent is the position at the moment of sending.
        danmu.setTime(mControlWrapper.getCurrentPosition());
        Map<String, Object> params = new HashMap<>();
        params.put("vod_id", vodId);
        params.put("url_position", urlPosition);
        params.put("text", danmu.getText());
        // A missing colour is sent as white, the same default fly uses.
        params.put("color", danmu.getColor() == null ? "#FFFFFF" : danmu.getColor());
        params.put("time", danmu.getTime());
        QJHttpMethod.sendDanmu(params, new IHttpCallBack<QJHttpResult<CmsDanmuInfo.CmsDanmuInfoBean>>() {
            @Override
            public void onSuccess(QJHttpResult<CmsDanmuInfo.CmsDanmuInfoBean> result) {
                if (result.isSuccessful()) {
                    // Flies the object the server returned, not the local one.
                    fly(result.getData());
                } else {
                    BaseApplication.showToast(result.msg);
                }
            }
        }, () -> BaseApplication.showToast("弹幕发送失败"), (code, msg) -> BaseApplication.showToast("弹幕发送失败"));
    }

    private void fly(CmsDanmuInfo.CmsDanmuInfoBean danmu) {
        // While hidden nothing is added, so texts don't pile up off screen.
        if (!shown) {
            return;
        }
        TextView text = new TextView(getContext());
        text.setText(danmu.getText());
        text.setTextColor(danmu.getColor() == null ? Color.WHITE : Color.parseColor(danmu.getColor()));
        text.setShadowLayer(2, 1, 1, Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With 30 px text, the rows sit at 0, 45, 90 and 135 px from the top.
        params.topMargin = line * (int) (text.getTextSize() * 1.5f);
        line = (line + 1) % LINES;
        addView(text, params);
        // Starts at the right edge and moves one full width past the left edge over 6 s; removed
        // at the end so finished texts don't stay as children.
        text.setTranslationX(getWidth());
        text.animate().translationX(-getWidth()).setDuration(6000).withEndAction(() -> removeView(text)).start();
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Every state change stops the tick first, so at most one is queued; only STATE_PLAYING
        // starts it again.
        removeCallbacks(tick);
        if (playState == VideoView.STATE_PLAYING) {
            post(tick);
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
