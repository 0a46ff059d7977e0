/*
 * Wraps one rewarded-video object of type o per load. load() builds it with a p callback that
 * forwards events to a RewardVideoListener and to AdReportApi, attaches JSON custom data and a
 * user id, then calls its e(). Results come back later through the LoadListener given to that
 * load(). show() acts only while the object's d() returns true, and reportWin/reportLoss pass
 * bidding results to the same object. The callbacks read listener through the field, so a later
 * load() sends events from any earlier object to the newest listener.
 */
package com.zenriria.ads.reward;

import android.app.Activity;

import com.google.gson.Gson;
import com.alratec.ad.n;
import com.alratec.ad.o;
import com.alratec.ad.p;
import com.zenriria.AdDataManager;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.RewardVideoListener;
import com.zenriria.net.AdReportApi;

import java.util.HashMap;
import java.util.Map;

class RewardAd {
    private o rewardAd;
    private int ecpm;
    private RewardVideoListener listener;
    private Activity activity;
    private final String adKey = String.valueOf(AdType.ZY.getAdvertisementKey());

    void load(Activity activity, String pid, final RewardVideoListener listener, Map<String, String> customData, String userId, final String tag, final int adsDataIndex, LoadListener loadListener) {
        this.listener = listener;
        this.activity = activity;
        // An earlier object has its a() called before it is replaced, so only one object is held
        // at a time.
        if (rewardAd != null) {
            rewardAd.a();
        }
        rewardAd = new o(activity, pid, new p() {
            @Override
            public void a() {
                RewardAd.this.listener.onClick();
                AdReportApi.reportSuccess(2, 2, "zy_reward", pid, adKey, tag);
            }

            @Override
            public void f() {
                RewardAd.this.listener.onShow();
                AdReportApi.reportSuccessWithCodes(2, 0, "zy_reward", pid, adKey, tag, ecpm, adsDataIndex);
            }

            @Override
            public void h() {
                RewardAd.this.listener.onClose();
            }

            @Override
            public void b(int i) {
                AdReportApi.reportFailure(2, 3, "zy_reward", pid, adKey, tag, i, "广告读取失败");
                loadListener.onAdFailed(new AdError2(i, "广告读取失败"));
            }

            // A load result is accepted only when d() is true; otherwise neither onAdLoaded nor
            // onAdFailed is called from here. ecpm is stored for the later show report made in
            // f().
            @Override
            public void g() {
                if (rewardAd != null && rewardAd.d()) {
                    ecpm = rewardAd.b();
                    AdReportApi.reportSuccess(2, 3, "zy_reward", pid, adKey, tag);
                    loadListener.onAdLoaded(ecpm);
                }
            }

            @Override
            public void c() {
                RewardAd.this.listener.onVideoComplete();
                AdReportApi.reportSuccess(2, 4, "zy_reward", pid, adKey, tag);
            }

            @Override
            public void d(n n) {
                // No reward item is passed on; listeners always get null.
                RewardAd.this.listener.onReward(null);
                AdReportApi.reportSuccess(2, 5, "zy_reward", pid, adKey, tag);
            }

            @Override
            public void e(boolean b) {

            }
        });
        // A caller's non-null map is changed in place: yf_appid and yf_pid are added to it,
        // replacing any values already under those keys.
        if (customData == null) customData = new HashMap<>();

        customData.put("yf_appid", AdDataManager.getInstance().getData().getRealSource().getSource1()); //appid
        customData.put("yf_pid", pid);//代码位
        String customDataStr = new Gson().toJson(customData);
        rewardAd.h(customDataStr);
        // A null userId is sent as "0".
        rewardAd.i(userId != null ? userId : "0");

        AdReportApi.reportSuccess(2, 1, "zy_reward", pid, adKey, tag);
        // e() runs last, after the custom data and user id have been set on the object.
        rewardAd.e();
    }

    /**
     * CSJ, KS, TX and BD each map to their own label, and any other AdType maps to OTHER, always
     * with the code "1002". This needs a prior load(), since rewardAd is null until then.
     */
    void reportWin(int winPrice, AdType dspName) {

        switch (dspName) {
            case CSJ:
                rewardAd.f(winPrice, "1002", "CSJ");
                break;
            case KS:
                rewardAd.f(winPrice, "1002", "KUAISHOU");
                break;
            case TX:
                rewardAd.f(winPrice, "1002", "GDT");
                break;
            case BD:
                rewardAd.f(winPrice, "1002", "BAIDU");
                break;
            default:
                rewardAd.f(winPrice, "1002", "OTHER");
                break;
        }
    }

    void reportLoss(int loseWin) {
        rewardAd.g(loseWin);
    }

    void show() {
        if (rewardAd != null && rewardAd.d()) {
            rewardAd.j(activity);
        }
    }
}
