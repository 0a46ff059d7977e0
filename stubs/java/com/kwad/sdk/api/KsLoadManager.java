// Stand-in for the Kuaishou ad SDK: plain placeholder ads, no network (see standin/AdPlaceholder).
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

/** Loads answer once on the main looper: the ad, or onError for no fill. */
public class KsLoadManager {
    public interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface BannerAdListener {
        void onError(int code, String msg);
        void onBannerAdLoad(KsBannerAd ad);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
        void onRewardVideoResult(List<KsRewardVideoAd> ads);
    }

    KsLoadManager() {
    }

    /**
     * Only the scene's position id is read here, so its ad count and orientation have no effect.
     */
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdPlaceholder.answer(scene.posId, () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        }, () -> listener.onError(AdPlaceholder.NO_FILL, "no fill"));
    }

    public void loadBannerAd(KsScene scene, BannerAdListener listener) {
        AdPlaceholder.answer(scene.posId, () -> listener.onBannerAdLoad(new KsBannerAd(scene.posId)),
                () -> listener.onError(AdPlaceholder.NO_FILL, "no fill"));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdPlaceholder.answer(scene.posId, () -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene.posId)));
        }, () -> listener.onError(AdPlaceholder.NO_FILL, "no fill"));
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        AdPlaceholder.answer(scene.posId, () -> listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd(scene.posId))),
                () -> listener.onError(AdPlaceholder.NO_FILL, "no fill"));
    }

    /**
     * onRewardVideoResult is never called here, while the real SDK calls it when the ad data
     * arrives, before onRewardVideoAdLoad.
     */
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdPlaceholder.answer(scene.posId,
                () -> listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene.posId))),
                () -> listener.onError(AdPlaceholder.NO_FILL, "no fill"));
    }
}
