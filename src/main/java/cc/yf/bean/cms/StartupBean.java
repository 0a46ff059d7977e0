/*
 * Only nesting: StartupBean and AdsBean declare no members, and ServiceQqBean keeps its
 * description string exactly as given, without splitting the group list.
 */
package cc.yf.bean.cms;

/**
 * Startup settings.
 */
public class StartupBean {

    public static class AdsBean {

        /**
         * The customer-service QQ groups, as "name,key#name,key".
         */
        public static class ServiceQqBean {
            private String description;

            public ServiceQqBean(String description) {
                this.description = description;
            }

            public String getDescription() {
                return description;
            }
        }
    }
}
