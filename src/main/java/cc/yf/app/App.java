package cc.yf.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cc.yf.advert.AdManager;
import cc.yf.bean.cms.BoxBean;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.qiji.http.config.AppHomeConfig;
import cc.yf.bean.qiji.http.config.SystemNewAdConfig;
import cc.yf.bean.response.NoticeBean;
import cc.yf.dao.DaoHolder;
import cc.yf.util.SpUtils;

import com.google.gson.Gson;
import com.jeffmony.downloader.model.VideoTaskItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the state that screens share (home config, signed-in user, box config, player
 * settings) and the open activities. The signed-in user is kept in the settings store, so a
 * restart keeps the login.
 */
public class App extends BaseApplication {
    private static final String USER_KEY = "cms_user_info";

    private static AppHomeConfig appHomeConfig;
    private static CmsUserInfo cmsUserInfo;
    private static BoxBean boxBean;
    private static MainHistoryBean mainHistoryBean;
    private static final PlayerSettingInfo playerSettingInfo = new PlayerSettingInfo();
    private static final List<NoticeBean> noticeBeans = new ArrayList<>();
    private static final List<VideoTaskItem> downloadTasks = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        DaoHolder.init(this);
        cmsUserInfo = new Gson().fromJson(SpUtils.getString(USER_KEY, null), CmsUserInfo.class);
        AdManager.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static App getInstance2() {
        return (App) instance;
    }

    /**
     * The activities created and not yet destroyed, oldest first.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public static AppHomeConfig getAppHomeConfig() {
        return appHomeConfig;
    }

    public static void setAppHomeConfig(AppHomeConfig config) {
        appHomeConfig = config;
    }

    /**
     * The home pages load the same config (initV4) as the start, so both names share it.
     */
    public static AppHomeConfig getHomeConfig() {
        return appHomeConfig;
    }

    public static void setHomeConfig(AppHomeConfig config) {
        appHomeConfig = config;
    }

    /**
     * The first entry of the home config's system_new_ad_config; all ads off without one.
     */
    public static SystemNewAdConfig getNewAdConfig() {
        return first(appHomeConfig == null ? null : appHomeConfig.getSystem_new_ad_config());
    }

    public static SystemNewAdConfig getAdConfig() {
        return getNewAdConfig();
    }

    /**
     * The first entry of the home config's system_ad_dj_config (the short-video player's ads).
     */
    public static SystemNewAdConfig getDjAdConfig() {
        return first(appHomeConfig == null ? null : appHomeConfig.getSystem_ad_dj_config());
    }

    private static SystemNewAdConfig first(List<SystemNewAdConfig> list) {
        return list == null || list.isEmpty() ? new SystemNewAdConfig() : list.get(0);
    }

    public static CmsUserInfo getCmsUserInfo() {
        return cmsUserInfo;
    }

    /**
     * null signs the user out.
     */
    public static void setCmsUserInfo(CmsUserInfo info) {
        cmsUserInfo = info;
        SpUtils.putString(USER_KEY, info == null ? null : new Gson().toJson(info));
    }

    public static BoxBean getBoxBean() {
        return boxBean;
    }

    public static void setBoxBean(BoxBean bean) {
        boxBean = bean;
    }

    public static PlayerSettingInfo getPlayerSettingInfo() {
        return playerSettingInfo;
    }

    public static MainHistoryBean getMainHistoryBean() {
        return mainHistoryBean;
    }

    /**
     * The notice of the given index, or null when there is none.
     */
    public static NoticeBean getNoticeBean(int index) {
        return index < noticeBeans.size() ? noticeBeans.get(index) : null;
    }

    /**
     * The downloader's tasks as the last fetch (cc.yf.down.DownloadInfosCallback) left them.
     */
    public static List<VideoTaskItem> getDownloadTasks() {
        return downloadTasks;
    }

    /**
     * Player settings shared by every player screen. CheckSouceTime is the countdown in
     * milliseconds before a failing source is checked.
     */
    public static class PlayerSettingInfo {
        public boolean danmuEnable = true;
        public long CheckSouceTime = 10000;
    }

    /**
     * The last watched video and episode shown on the main screen's history bar.
     */
    public static class MainHistoryBean {
        private String name;
        private String niId;

        public String getName() {
            return name;
        }

        public String getNiId() {
            return niId;
        }
    }
}
