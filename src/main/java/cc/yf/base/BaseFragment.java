/*
 * Gives each tab fragment a fixed lifecycle: onAttach keeps the host context, onCreate registers
 * with the default EventBus, onCreateView inflates initView's layout and binds it with
 * ButterKnife, and onViewCreated calls initData. onDestroy unregisters again, so a fragment stays
 * subscribed from creation to destruction, even while its view is torn down and rebuilt. The
 * navigation helpers build intents through BaseActivity.intent and start them from the given
 * context.
 */
package cc.yf.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cc.yf.app.BaseActivity;
import cc.yf.bean.MessageEvent;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import butterknife.ButterKnife;

/**
 * The base of the main screen's tabs. The view is the layout of initView, bound with ButterKnife;
 * initData runs once the view exists. MessageEvents arrive in getActivityMsgEvent on the main
 * thread. context is the hosting activity.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    protected Context context;

    public abstract int initView();

    /**
     * Does nothing by default; subclasses override it to fill the bound views.
     */
    public void initData() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws on register when a class has no @Subscribe method; the empty
        // getActivityMsgEvent below means that cannot happen for any subclass.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(initView(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned the bound view, so ButterKnife fields are set when
        // initData runs.
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getActivityMsgEvent(MessageEvent event) {
    }

    public void sendMessage(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    public void GoIntent(Context context, Class<?> cls, Map<String, String> extras) {
        // BaseActivity.intent casts each value to Serializable, which every String satisfies.
        context.startActivity(BaseActivity.intent(context, cls, extras));
    }

    public void GoIntentSerializable(Context context, Class<?> cls, Map<String, Object> extras) {
        context.startActivity(BaseActivity.intent(context, cls, extras));
    }

    /**
     * Starts the screen from the given activity and, despite the name, finishes nothing itself.
     */
    public void GoIntentNoFinish(Activity activity, Class<?> cls, Map<String, String> extras) {
        activity.startActivity(BaseActivity.intent(activity, cls, extras));
    }
}
