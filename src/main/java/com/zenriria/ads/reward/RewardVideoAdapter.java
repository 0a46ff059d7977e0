/*
 * Loads, shows and settles bidding for one rewarded video from the ad SDK for a given placement,
 * and sends a report for each stage of the ad's life. load() builds the ad with a listener whose
 * callbacks pass events to the caller's RewardVideoListener, pass the load result to the
 * LoadListener, and report each event; it then attaches server-side verification data and starts
 * loading. After a load succeeds, the caller settles the bid with reportLoss() or
 * reportWinAndShow(), or calls show(). All three of those methods use the ad object created by
 * load(), so load() must run first.
 */
package com.zenriria.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.zenriria.AdDataManager;
import com.zenriria.ads.AdType;
import com.zenriria.ads.LoadListener;
import com.zenriria.util.SdkInitChecker;
import com.zenriria.util.SignUtil;
import com.zenriria.listener.AdError2;
import com.zenriria.listener.RewardVideoListener;
import com.zenriria.net.AdReportApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RewardVideoAdapter {

    private RewardVideoAD rewardVideoAD;
    /**
     * eCPM read from the ad once it has loaded; it stays 0 until then, and later feeds the show
     * report and the win notification.
     */
    private int ecpm = 0;
    private final String adTypeKey = String.valueOf(AdType.TX.getAdvertisementKey());

    // 广点通激励视频广告
    public void load(final Context context, final String posId, RewardVideoListener listener, Map<String, String> extras, String userId, boolean withVideo, String adUnique, int queueNum, LoadListener loadListener) {
        // Only creates the ad and its callbacks; nothing is requested until loadAD() at the end of
        // this method.
        rewardVideoAD = new RewardVideoAD(context, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Stored before loadListener is told, so the bid value is already set when the
                // caller compares prices.
                ecpm = rewardVideoAD.getECPM();
                AdReportApi.reportSuccess(2,3,"tx",posId,adTypeKey,adUnique);
                loadListener.onAdLoaded(ecpm);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                listener.onShow();
                AdReportApi.reportSuccessWithCodes(2,0,"tx",posId,adTypeKey,adUnique,ecpm,queueNum);
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                String requestTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                // The reward map must carry "transId", or toString() throws a
                // NullPointerException.
                String transId = map.get("transId").toString();
                // The signed text joins the pieces with colons, e.g. transId "T1" and posId "P1"
                // give "T1:P1:" followed by the formatted time.
                String secret = transId + ":" + posId + ":" + requestTimeStr;
                String sig = SignUtil.sign(secret);

                Map<String, String> params = new HashMap<>();
                params.put("appid", AdDataManager.getInstance().getData().getRealSource().getSource1());
                params.put("pid", posId);
                // 请求过程中服务端生成的ID
                params.put("transid", transId);
                // 传入给优量汇用户测的唯一标识
                params.put("userid", userId);
                // 激励时间
                params.put("date", requestTimeStr);
                // 额外参数,优量汇回调的那个
                params.put("extrainfo", new Gson().toJson(extras));
                // 签名：{transId}:{pid}:{date字符串}
                params.put("sig", sig);

                // The supplementary reward report goes out before the caller hears of the reward.
                AdReportApi.reportTxSupplement(params);
                listener.onReward(map);
                AdReportApi.reportSuccess(2,5,"tx",posId,adTypeKey,adUnique);
            }

            @Override
            public void onADClick() {
                listener.onClick();
                AdReportApi.reportSuccess(2,2,"tx",posId,adTypeKey,adUnique);
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoComplete();
                AdReportApi.reportSuccess(2,4,"tx",posId,adTypeKey,adUnique);
            }

            @Override
            public void onADClose() {
                listener.onClose();
            }

            @Override
            public void onError(AdError adError) {
                // Load and play errors both go to loadListener, not to the RewardVideoListener.
                AdReportApi.reportFailure(2,3,"tx",posId,adTypeKey,adUnique,adError.getErrorCode(),adError.getErrorMsg());
                loadListener.onAdFailed(new AdError2(adError.getErrorCode(), adError.getErrorMsg()));

            }
        }, withVideo);
        // A non-null extras map is changed in place, so the yf_ keys added here also appear in the
        // extrainfo that onReward serializes later.
        Map<String, String> extraMap = extras;
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("yf_appid", AdDataManager.getInstance().getData().getRealSource().getSource1());
        extraMap.put("yf_pid", posId);
        String extra = new Gson().toJson(extraMap);
        ServerSideVerificationOptions customData = new ServerSideVerificationOptions.Builder()
                // CUSTOMER 用户传递给服务器上的信息
                .setCustomData(extra)
                // CUSTOM_USER_ID 用来设置服务器的userId @notnull
                .setUserId(userId == null ? "0" : userId)
                .build();
        rewardVideoAD.setServerSideVerificationOptions(customData);
        rewardVideoAD.setLoadAdParams(SdkInitChecker.getLoadAdParams("reward_video"));
        // The report with code 1 is sent just before the load request starts.
        AdReportApi.reportSuccess(2,1,"tx",posId,adTypeKey,adUnique);
        rewardVideoAD.loadAD();
    }

    // 上报竞败
    public void reportLoss(int highPrice) {
        // highPrice is the price that won the auction.
        rewardVideoAD.sendLossNotification(highPrice,1,"2");
    }

    //展示
    public void show(Activity activity) {
        rewardVideoAD.showAD(activity);
    }

    // 上报竞胜+展示
    public void reportWinAndShow(Activity activity) {
        Map<String, Object> map = new HashMap<>();
        // The expected cost price is this ad's own eCPM, which is 0 if the ad never loaded.
        map.put(IBidding.EXPECT_COST_PRICE, ecpm);
        rewardVideoAD.sendWinNotification(map);
        rewardVideoAD.showAD(activity);
    }
}
