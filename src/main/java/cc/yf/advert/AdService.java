/*
 * Lists the ad operations the app uses: start-up through init, then reward video, banner,
 * interstitial, feed and splash ads, each taking an AdCallback. The methods that take a ViewGroup
 * draw the ad into that container, and showSplash needs an Activity instead of a plain Context.
 */
package cc.yf.advert;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public interface AdService {
    boolean init(Context context);
    void showRewardVideo(Context context, AdCallback callback);
    void showBanner(Context context, ViewGroup container, AdCallback callback);
    void showInterstitial(Context context, ViewGroup container, AdCallback callback);
    void showFeedAd(Context context, ViewGroup container, AdCallback callback);
    void showSplash(Activity activity, ViewGroup container, AdCallback callback);
}
