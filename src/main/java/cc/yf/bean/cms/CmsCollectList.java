/*
 * One page of collection entries, each pairing a video id with its VodBean; isSelected is public
 * and stays false until a caller sets it.
 */
package cc.yf.bean.cms;

import java.util.List;

/**
 * One page of the user's collection.
 */
public class CmsCollectList {
    public List<CmsCollectListInfo> collect_list;

    public static class CmsCollectListInfo {
        private Long vod_id;
        public VodBean vod;
        public boolean isSelected;

        public Long getVod_id() {
            return vod_id;
        }

        public VodBean getVod() {
            return vod;
        }
    }
}
