/*
 * Flat holder for one item's id, name, two picture strings and remarks, with getters and setters
 * that only read or assign.
 */
package cc.yf.bean.qiji.http.config;

public class RecommendList {

    /**
     * vod_id is a primitive long, so it reads 0 when never set and cannot be null, unlike the four
     * String fields, which read null until set.
     */
    private long vod_id;
    private String vod_name, vod_pic, vod_pic_slide, vod_remarks;

    public long getVod_id() {
        return vod_id;
    }

    public String getVod_name() {
        return vod_name;
    }

    public String getVod_pic() {
        return vod_pic;
    }

    public String getVod_pic_slide() {
        return vod_pic_slide;
    }

    public String getVod_remarks() {
        return vod_remarks;
    }

    public void setVod_id(long vod_id) {
        this.vod_id = vod_id;
    }

    public void setVod_name(String vod_name) {
        this.vod_name = vod_name;
    }

    public void setVod_pic(String vod_pic) {
        this.vod_pic = vod_pic;
    }

    public void setVod_pic_slide(String vod_pic_slide) {
        this.vod_pic_slide = vod_pic_slide;
    }

    public void setVod_remarks(String vod_remarks) {
        this.vod_remarks = vod_remarks;
    }

}
