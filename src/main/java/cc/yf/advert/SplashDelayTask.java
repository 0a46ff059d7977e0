package cc.yf.advert;

import android.app.Activity;
import android.view.ViewGroup;

import com.zenriria.ads.AdConfig;
import com.zenriria.ads.splash.WaterfallLoader;

/**
 * Runnable that showSplash posts while the SDK is not initialized; it keeps the config, activity,
 * container and callback until run builds the splash loader with a SplashCallback, which reads the
 * callback back from this task.
 */
class SplashDelayTask implements Runnable {
    final AdConfig config;
    final Activity activity;
    final ViewGroup container;
    /**
     * Read by SplashCallback through its owner field to report how the splash ended.
     */
    final AdCallback callback;

    SplashDelayTask(AdServiceImpl service, AdConfig config, Activity activity,
                    ViewGroup container, AdCallback callback) {
        this.config = config;
        this.activity = activity;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void run() {
        new WaterfallLoader(this.config, this.activity, this.container, new SplashCallback(this));
    }
}
