/*
 * Holds the announcement list; each entry offers title, intro, creation time and a top flag
 * through getters only, with no setters or constructor, so nothing in this class fills them.
 */
package cc.yf.bean.cms;

import java.util.List;

/**
 * The app's announcements.
 */
public class AppNotice {
    public List<AppNoticeInfo> notice_list;

    public static class AppNoticeInfo {
        private String title;
        private String intro;
        private String create_time;
        private int is_top;

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIs_top() {
            return is_top;
        }
    }
}
