package cc.yf.ui.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cc.yf.app.BaseActivity;
import cc.yf.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The base of the player screens. onCreate shows the layout of getLayoutResId, sets the title of
 * getTitleResId (0 for none), registers for MessageEvents (delivered to getActivityMsgEvent on
 * the main thread) and calls initView, where the screen finds its mVideoView. Back leaves full
 * screen first. Pausing and releasing the player is left to the screen.
 */
public abstract class BaseVideoActivity<T extends VideoView> extends AppCompatActivity {
    protected T mVideoView;

    protected abstract int getLayoutResId();

    protected int getTitleResId() {
        return 0;
    }

    protected void initView() {
        if (getTitleResId() != 0) {
            setTitle(getTitleResId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mVideoView == null || !mVideoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsgEvent(MessageEvent event) {
    }

    /**
     * Draws the screen under a transparent status bar.
     */
    protected void setStatusBarTransparent() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public void GoIntentSerializable(Context context, Class<?> cls, Map<String, Object> extras) {
        context.startActivity(BaseActivity.intent(context, cls, extras));
    }
}
