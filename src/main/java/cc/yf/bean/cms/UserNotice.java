/*
 * Holds the list of replies to the user's feedback; each entry pairs the user's title and content
 * with the reply text and link, all read through getters only.
 */
package cc.yf.bean.cms;

import java.util.List;

/**
 * The replies to the user's feedback. create_time is epoch seconds.
 */
public class UserNotice {
    public List<UserNoticeInfo> notice_list;

    public static class UserNoticeInfo {
        private String title;
        private String content;
        private String reply_content;
        private String reply_link;
        /**
         * Seconds, so a Java millisecond time is this value times 1000.
         */
        private long create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getReply_content() {
            return reply_content;
        }

        public String getReply_link() {
            return reply_link;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
