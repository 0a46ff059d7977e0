package cc.yf.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.yf.bean.MessageEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lordavo.robot.core.ui.loader.Loader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.Map;

import butterknife.ButterKnife;

/**
 * The base of the app's screens. onCreate shows the layout of intView, binds the views, registers
 * for MessageEvents (delivered to getActivityMsgEvent on the main thread) and then calls
 * initSubViews, initEvent and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int intView();

    protected abstract void initSubViews();

    protected abstract void initEvent();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(intView());
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initSubViews();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsgEvent(MessageEvent event) {
    }

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the loading spinner; hideProgress closes it, also when it was opened through Loader.
     */
    public void progress(String msg) {
        Loader.showLoading(this, msg);
    }

    public void hideProgress() {
        Loader.stopLoading();
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * A string extra of the intent that started this screen.
     */
    public String getStringIntData(String key) {
        return getIntent().getStringExtra(key);
    }

    public void GoIntent(Context context, Class<?> cls, Map<String, String> extras) {
        context.startActivity(intent(context, cls, extras));
    }

    public void GoIntentSerializable(Context context, Class<?> cls, Map<String, Object> extras) {
        context.startActivity(intent(context, cls, extras));
    }

    /**
     * An intent for cls carrying each map entry as a Serializable extra.
     */
    public static Intent intent(Context context, Class<?> cls, Map<String, ?> extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
            }
        }
        return intent;
    }
}
