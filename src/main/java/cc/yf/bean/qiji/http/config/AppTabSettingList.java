package cc.yf.bean.qiji.http.config;

/**
 * One tab entry of the app page settings.
 */
public class AppTabSettingList {
}
