package cc.yf.util;

import cc.yf.app.App;
import cc.yf.bean.cms.StartupBean;

/**
 * The app's name and the settings of its outside services.
 */
public class AppNameUtils {

    public static String getAppName() {
        App app = App.getInstance2();
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    /**
     * The keys the casting SDK is started with. This build has none of its own, so both are empty.
     */
    public static CastKeys getCastKeys() {
        return new CastKeys("", "");
    }

    /**
     * The customer-service QQ groups of the startup settings; this app loads no startup settings,
     * so there are none (null).
     */
    public static StartupBean.AdsBean.ServiceQqBean getServiceQq() {
        return null;
    }

    public static class CastKeys {
        private final String appId;
        private final String appSecret;

        public CastKeys(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppSecret() {
            return appSecret;
        }
    }
}
