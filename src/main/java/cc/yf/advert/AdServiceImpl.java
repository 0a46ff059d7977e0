/*
 * Implements AdService on an ad SDK: each show method builds an AdConfig with a code id and hands
 * it to an SDK loader, together with a listener that turns SDK events into AdCallback calls or log
 * lines. init starts the SDK and records the result in the static initialized flag, which
 * showSplash reads. When the SDK is not ready, the splash load is deferred once by 500 ms through
 * SplashDelayTask, which does not check the flag again. The reward flow uses the rewarded field to
 * tell a close after the reward from an early close.
 */
package cc.yf.advert;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.zenriria.ads.AdConfig;
import com.zenriria.ads.banner.BannerAdManager;
import com.zenriria.ads.interstitial.AdWaterfallLoader;
import com.zenriria.ads.reward.WaterfallLoader;
import com.zenriria.AdSdkInitializer;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.BannerListener;
import com.zenriria.listener.FullScreenListener;
import com.zenriria.listener.InteractionListener2;
import com.zenriria.listener.NativeListener;
import com.zenriria.listener.RewardVideoListener;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AdServiceImpl implements AdService {
    /**
     * Shared log tag, also used by SplashCallback.
     */
    public static String tag = "JHAdvService";
    /**
     * Static and written from the SDK's init callbacks, so it holds the last init result; it
     * starts false, which sends splashes down the delayed path until init succeeds.
     */
    public static boolean initialized = false;
    /**
     * Reset at the start of each reward video and set when the reward arrives, so onClose can tell
     * whether the user closed early.
     */
    private boolean rewarded = false;

    public AdServiceImpl() {
    }

    @Override
    public void showRewardVideo(final Context context, final AdCallback callback) {
        rewarded = false;
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.setCodeId("YOUR_REWARD_CODE_ID");
        AdConfig adConfig = builder.build();
        // The context is cast to Activity, so callers must pass an Activity or a
        // ClassCastException is thrown here.
        WaterfallLoader rewardedVideoAdLoader = new WaterfallLoader(adConfig, (Activity) context, new RewardVideoListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onClose() {
                // Closing before the reward was granted counts as a failure
                if (!rewarded) {
                    callback.onError("关闭广告");
                }
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onReward(Map<String, Object> rewardInfo) {
                // onAdClose is the success signal here and goes out as soon as the reward arrives;
                // setting rewarded then keeps the later onClose silent, so reward then close gives
                // one onAdClose, and close without reward gives one onError.
                callback.onAdClose();
                rewarded = true;
                Log.e(tag, "激励 ：onReward: ");
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onError(AdError2 error) {
                // The waterfall reports load errors from its worker thread; callers touch views.
                AndroidSchedulers.mainThread().scheduleDirect(() -> callback.onError(error.toString()));
            }

            @Override
            public void onLoaded() {
            }
        });

    }

    @Override
    public void showBanner(final Context context, final ViewGroup container, final AdCallback callback) {
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.setCodeId("YOUR_BANNER_CODE_ID");
        AdConfig adConfig = builder.build();

        // Closing the banner clears the container, and load errors are only logged.
        BannerAdManager banner = new BannerAdManager(adConfig, (Activity) context, container, new InteractionListener2() {
            @Override
            public void onShow() {
                Log.e(tag, "banner ：onExposure: ");
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                container.removeAllViews();
            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onError(AdError2 error) {
                Log.e(tag, "banner ：onError: " + error.toString());
            }
        });

    }

    @Override
    public void showFeedAd(final Context context, final ViewGroup container, final AdCallback callback) {
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.setCodeId("YOUR_FEED_CODE_ID");
        AdConfig adConfig = builder.build();

        // The native loader draws into the container; its close clears the container and its
        // errors are only logged.
        com.zenriria.ads.nativead.AdWaterfallLoader adLoader2 = new com.zenriria.ads.nativead.AdWaterfallLoader(adConfig, (Activity) context, container, new NativeListener() {
            @Override
            public void onShow() {
                Log.e(tag, "信息流 ：onExposure: ");
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {
                container.removeAllViews();
            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onError(AdError2 error) {
                Log.e(tag, "信息流 ：onError: " + error.toString());
            }
        });
    }

    @Override
    public void showSplash(final Activity activity, final ViewGroup container, final AdCallback callback) {
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.setCodeId("YOUR_SPLASH_CODE_ID");
        AdConfig adConfig = builder.build();

        // While the SDK is not initialized, the load is posted 500 ms later on the container's
        // queue; the delayed task loads whether or not init has finished by then.
        if (!initialized) {
            Log.e(tag, "延迟 启动 开屏");
            container.postDelayed(new SplashDelayTask(this, adConfig, activity, container, callback), 500);
            return;
        }
        // Errors and close go to the callback, in the same way SplashCallback handles them on the
        // delayed path.
        com.zenriria.ads.splash.WaterfallLoader adLoader = new com.zenriria.ads.splash.WaterfallLoader(adConfig, activity, container, new FullScreenListener() {
            @Override
            public void onShow() {
                Log.e(tag + " 开屏 ", "成功 ");
            }

            @Override
            public void onError(AdError2 error) {
                Log.e(tag + " 开屏 ", "onError: " + error.toString());
                callback.onError(error.toString());
            }

            @Override
            public void onClose() {
                callback.onAdClose();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onLoaded() {

            }

        });
    }

    @Override
    public void showInterstitial(final Context context, final ViewGroup container, final AdCallback callback) {
        Log.e(tag, "插屏广告 启动：ATInterstitialAd");
        AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder();
        builder.setCodeId("YOUR_INTERSTITIAL_CODE_ID");
        AdConfig adConfig = builder.build();
        // This listener only logs exposure and errors; its close and load handlers do nothing.
        AdWaterfallLoader adLoader = new AdWaterfallLoader(adConfig, (Activity) context, new BannerListener() {
            @Override
            public void onShow() {
                Log.e(tag, "插屏广告 onExposure: ");
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onError(AdError2 error) {
                Log.e(tag, "插屏广告 onError: " + error.toString());
            }
        });
    }

    @Override
    public boolean init(Context context) {
        com.zenriria.AdConfig.Builder builder = new com.zenriria.AdConfig.Builder();
        builder.setUrl("YOUR_APP_ID");

        // The listener sets the flag; the true returned below does not depend on whether it
        // reports success or failure.
        AdSdkInitializer.init(context, builder.build(), new AdSdkInitializer.InitListener() {
            @Override
            public void success() {
                Log.e(tag, "init success: ");
                initialized = true;
            }

            @Override
            public void fail(int i, String s) {
                Log.e(tag, "init fail: " + s);
                // A failed init sets the flag back to false, so later splashes take the delayed
                // path again.
                initialized = false;
            }

        });

        return true;
    }

}
