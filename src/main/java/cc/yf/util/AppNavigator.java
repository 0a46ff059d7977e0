/*
 * Routes in-app navigation and the reward-ad VIP check-in flow through a lazily created singleton.
 * Menu entries with entry_type 1 are looked up by route key in a static map that the constructor
 * fills, then started as activities with the entry's fields as serializable extras. Other entries
 * open their link_url in an external viewer. The check-in flow starts in showRewardDialog, whose
 * dialog listener plays a rewarded video. Only when that ad closes is claimReward sent to the
 * server, which marks the same dialog checked in on success.
 */
package cc.yf.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cc.yf.advert.AdCallback;
import cc.yf.advert.AdManager;
import cc.yf.app.App;
import cc.yf.app.BaseApplication;
import cc.yf.bean.qiji.http.config.EntryList;
import cc.yf.checkin.VipCheckinDialog;
import cc.yf.net.IHttpCallBack;
import cc.yf.net.QJHttpMethod;
import cc.yf.net.QJHttpResult;
import cc.yf.ui.DownVideoInfoAc;
import cc.yf.ui.HistoryAc;
import cc.yf.ui.MyCollectionAc2;
import cc.yf.ui.RankingAc;
import cc.yf.ui.ScheduleAc;
import cc.yf.ui.SettingAc;
import cc.yf.ui.TopIcAc;
import cc.yf.ui.TypeAc;
import cc.yf.ui.UserInfoAc;

import com.alibaba.fastjson.JSONObject;
import com.lordavo.robot.core.widget.loading.LoadingDialogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppNavigator {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AppNavigator instance;

    public static String TITLE_KEY = "title";
    /**
     * Shared static route table mapping a route key to the activity class to start. It is filled
     * once, on first construction. A lookup that misses produces a toast rather than an exception.
     */
    public static Map<String, Class<?>> routes;

    private AppNavigator() {
        if (routes == null) {
            routes = new HashMap<>();
            routes.put("category", TypeAc.class);
            routes.put("ranking", RankingAc.class);
            routes.put("history", HistoryAc.class);
            routes.put("schedule", ScheduleAc.class);
            routes.put("topic", TopIcAc.class);
            routes.put("favorite", MyCollectionAc2.class);
            routes.put("profile", UserInfoAc.class);
            routes.put("setting", SettingAc.class);
            routes.put("down", DownVideoInfoAc.class);
        }
    }

    /**
     * The unsynchronized null test keeps the common path lock-free. The second test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static AppNavigator getInstance() {
        if (instance == null) {
            synchronized (AppNavigator.class) {
                if (instance == null) {
                    instance = new AppNavigator();
                }
            }
        }
        return instance;
    }


    /**
     * 观看广告获取奖励
     */
    private void watchAdForReward(Activity activity, VipCheckinDialog vipCheckinDialog) {

        showRewardAd(activity, vipCheckinDialog);
    }

    /**
     * 显示激励广告
     */
    public void showRewardAd(Activity activity, VipCheckinDialog vipCheckinDialog) {
        // The loading dialog stays up until an ad callback fires. onAdClose and onError both
        // dismiss it, so any new callback path must dismiss it too.
        LoadingDialogUtil.show(activity);
        AdManager.getInstance().showRewardVideo(activity, new AdCallback() {

            @Override
            public void onAdClose() {
                // Closing the ad is the only path from the ad to claimReward, and the claim runs
                // after the success toast.
                LoadingDialogUtil.dismiss();
                BaseApplication.showToast("观看广告成功");
                claimReward(vipCheckinDialog);
            }

            @Override
            public void onError(String error) {
                BaseApplication.showToast("加载广告失败:" + error);
                LoadingDialogUtil.dismiss();
            }
        });

    }


    public void claimReward(VipCheckinDialog vipCheckinDialog) {
        // rewardAdVip is sent with an empty parameter map.
        Map<String, Object> map = new HashMap<>();
        QJHttpMethod.rewardAdVip(
                map,
                new IHttpCallBack<QJHttpResult<JSONObject>>() {
                    @Override
                    public void onSuccess(QJHttpResult<JSONObject> result) {
                        if (result.isSuccessful()) {
                            BaseApplication.showToast("签到成功！");
                            vipCheckinDialog.markCheckedIn();
                        } else {
                            // A refusal carrying exactly the already-claimed-today message still
                            // marks the dialog checked in, so it shows the done state. Any other
                            // refusal leaves the dialog unchanged and only shows the server's
                            // message.
                            if (result.msg.equals("今日已领取，明天再来吧")) {
                                vipCheckinDialog.markCheckedIn();
                            }
                            BaseApplication.showToast(result.msg);
                        }
                    }
                },
                () -> BaseApplication.showToast("网络错误"),
                (code, message) -> BaseApplication.showToast(message)
        );
    }


    /**
     * Checks run in order: login, then a live activity, then the server config flag. Each failure
     * shows a toast and returns before any dialog is built. The flag must equal the string "1", so
     * values such as "0" or "true" both block the dialog.
     */
    public void showRewardDialog(Activity activity, int rewardHours) {
        if (App.getCmsUserInfo() == null || App.getCmsUserInfo().user == null) {
            BaseApplication.showToast("请先登录");
            return;
        }

        // 确保Activity在弹出dialog前有效
        if (activity == null || activity.isFinishing()) {
            BaseApplication.showToast("无法显示签到弹窗");
            return;
        }
        if (!App.getAppHomeConfig().getConfig().getReward_ad_vip_enabled().equals("1")) {
            BaseApplication.showToast("该功能为开启,请联系管理员");
            return;
        }

        VipCheckinDialog vipCheckinDialog = new VipCheckinDialog(activity);
        // 设置奖励小时数
        vipCheckinDialog.setRewardHours(rewardHours);
        // The listener captures this exact dialog, so the later claim marks the same instance the
        // user is looking at.
        vipCheckinDialog.setListener(() -> watchAdForReward(activity, vipCheckinDialog));
        vipCheckinDialog.show();
    }


    /**
     * Only URLs that contain "http" anywhere are opened, so a bare domain without a scheme is
     * rejected with a toast. The application context starts the intent, which is why
     * FLAG_ACTIVITY_NEW_TASK is needed outside an activity. A missing handler lands in the catch
     * and becomes a toast.
     */
    public void openExternalLink(String url) {
        try {
            if (url.contains("http")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 重要：添加这个标志
                BaseApplication.instance.getApplicationContext().startActivity(intent);
            } else {
                BaseApplication.showToast("外部连接有问题：" + url + "失败：");
            }
        } catch (Exception e) {
            BaseApplication.showToast("启动：" + url + "失败：" + e.getMessage());
        }
    }

    /**
     * entry_type 1 means an internal route, and the entry's name goes into the extras under
     * TITLE_KEY. Any other type is treated as an external link. Exceptions from either branch,
     * such as a null entry, are reported as a toast.
     */
    public void startActivity(EntryList entryList) {
        try {
            if (entryList.getEntry_type() == 1) {
                Map<String, Object> map = new HashMap<>();
                map.put(TITLE_KEY, entryList.getName());
                entryList.getRoute_key();
                startActivity(entryList.getRoute_key(), map);
            } else {
                openExternalLink(entryList.getLink_url());
            }
        } catch (Exception e) {
            BaseApplication.showToast("跳转失败：" + e.getMessage());
        }

    }

    /**
     * Every map value is cast to Serializable, so a non-null value that is not Serializable throws
     * ClassCastException. This overload does not catch that; the EntryList overload does. The
     * extras are copied into a Bundle and the activity is started from the application context as
     * a new task.
     */
    public void startActivity(String key, Map<String, Object> map) {
        Class<?> aClass = routes.get(key);
        if (aClass != null) {
            Intent intent = new Intent(App.getInstance2().getApplicationContext(), aClass);
            Bundle bundle = new Bundle();
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String currentkey = entry.getKey();
                    Object currentValue = entry.getValue();
                    bundle.putSerializable(currentkey, (Serializable) currentValue);
                    System.out.println("key=" + currentkey + " value=" + currentValue);
                }
            }
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance2().getApplicationContext().startActivity(intent);
        } else {
            // Unknown keys, including null, end here with a toast that names the key.
            BaseApplication.showToast("启动失败,请联系管理人员:" + key);
        }
    }
}
