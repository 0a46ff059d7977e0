package cc.yf.bean.cms;

import java.util.List;

/**
 * Danmu (bullet comments) of a video's episode.
 */
public class CmsDanmuInfo {
    private List<CmsDanmuInfoBean> danmu_list;

    public List<CmsDanmuInfoBean> getDanmu_list() {
        return danmu_list;
    }

    /**
     * One danmu: its text and colour (#RRGGBB), shown at time (ms into the episode). The input
     * popup hands the player one with its text and colour; the player sets the time.
     */
    public static class CmsDanmuInfoBean {
        private String text;
        private String color;
        private long time;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
