package cc.yf.util;

import cc.yf.app.App;
import cc.yf.bean.qiji.http.config.IncentiveCconfig;

/**
 * Ad pacing. Times are epoch seconds.
 */
public class AppUtils {
    /**
     * When the last interstitial was shown; the caller sets it right before showing one.
     */
    public static long lastInterstitialTime;
    private static long lastAdWatchedTime;

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * True once search_interstitial_time seconds have passed since the last interstitial.
     */
    public static boolean canShowInterstitial() {
        return now() - lastInterstitialTime >= App.getNewAdConfig().getInterstitial_config().getSearch_interstitial_time();
    }

    /**
     * True when the short-video player must ask for an ad: the incentive is switched on and the
     * free period (play_incentive_next_time seconds) since the last watched ad has run out.
     */
    public static boolean isIncentiveEnabled() {
        IncentiveCconfig config = App.getDjAdConfig().getIncentive_config();
        return config.getPlay_incentive_status() && now() - lastAdWatchedTime >= config.getPlay_incentive_next_time();
    }

    /**
     * Starts a new free period.
     */
    public static void recordAdWatched() {
        lastAdWatchedTime = now();
    }
}
