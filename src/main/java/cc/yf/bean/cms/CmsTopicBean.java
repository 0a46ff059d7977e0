/*
 * One page of topics, each with id, name, blurb, picture and the names of its videos, all read
 * back through getters.
 */
package cc.yf.bean.cms;

import java.util.List;

/**
 * One page of topics.
 */
public class CmsTopicBean {
    private List<CmsTopicInfo> topic_info;

    public List<CmsTopicInfo> getTopic_info() {
        return topic_info;
    }

    public static class CmsTopicInfo {
        private long topic_id;
        private String topic_name;
        private String topic_blurb;
        private String topic_pic;
        /**
         * The topic's video names arrive as one string; this class does not split them into a
         * list.
         */
        private String topic_vod_names;

        public long getTopic_id() {
            return topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public String getTopic_blurb() {
            return topic_blurb;
        }

        public String getTopic_pic() {
            return topic_pic;
        }

        public String getTopic_vod_names() {
            return topic_vod_names;
        }
    }
}
