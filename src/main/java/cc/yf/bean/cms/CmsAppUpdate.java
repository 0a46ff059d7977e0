/*
 * Wraps the update details in the nested AppUpdate type; the outer class has no members of its
 * own, and AppUpdate only reads back what was stored.
 */
package cc.yf.bean.cms;

/**
 * App update information.
 */
public class CmsAppUpdate {

    public static class AppUpdate {
        private String version_name;
        private String description;
        private String download_url;
        /**
         * A second download address kept apart from download_url; this class gives no rule for
         * choosing between them.
         */
        private String browser_download_url;
        private boolean is_force;

        public String getVersion_name() {
            return version_name;
        }

        public String getDescription() {
            return description;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getBrowser_download_url() {
            return browser_download_url;
        }

        public boolean isIs_force() {
            return is_force;
        }
    }
}
