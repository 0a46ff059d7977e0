package cc.yf.base;

import android.content.Context;
import android.view.View;

import cc.yf.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page of a ViewPager (not a Fragment). The constructor builds the page's one rootView with
 * initView and registers the page for MessageEvents, which reach getActivityMsgEvent on the main
 * thread; the pager unregisters it when the page is destroyed. context is the hosting activity.
 */
public abstract class BasePage {
    public Context context;
    public View rootView;

    public BasePage(Context context) {
        this.context = context;
        rootView = initView();
        EventBus.getDefault().register(this);
    }

    public abstract View initView();

    /**
     * Called each time the page is shown; pages load their data here.
     */
    public void initData() {
    }

    protected abstract void getActivityMsgEvent(MessageEvent event);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        getActivityMsgEvent(event);
    }
}
