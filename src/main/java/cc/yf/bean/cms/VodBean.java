/*
 * Holds one video's details as sent by the API, read through getters only, plus an itemType that a
 * list adapter uses to tell video rows from inserted ad rows. A video can carry its category as a
 * TypeList, which itself holds VodBean lists, so the two types nest.
 */
package cc.yf.bean.cms;

import cc.yf.bean.qiji.http.config.TypeList;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A video as the CMS API sends it. Some fields have two getters (getVodName and getVod_name) that
 * read the same value. itemType is not sent; a list sets 2 on the ad rows it inserts.
 */
public class VodBean implements MultiItemEntity {
    private Long vod_id;
    private Integer type_id;
    /**
     * The category object; its recommend_list holds further VodBean items.
     */
    private TypeList type;
    private String vod_name;
    private String vod_pic;
    private String vod_pic_slide;
    private String vod_remarks;
    private String vod_actor;
    private String vod_area;
    private String vod_blurb;
    private String vod_class;
    private String vod_content;
    private String vod_director;
    private String vod_douban_score;
    private String vod_lang;
    private String vod_link;
    private String vod_score;
    private String vod_year;
    /**
     * Stays 0 for rows built from API data, since the field is not sent; setItemType changes it.
     */
    private int itemType;

    public Long getVod_id() {
        return vod_id;
    }

    public int getType_id() {
        // Unboxes type_id into an int, so a video without type_id throws NullPointerException
        // here; call it only when the id is present.
        return type_id;
    }

    public TypeList getType() {
        return type;
    }

    public String getVodName() {
        return vod_name;
    }

    public String getVod_name() {
        return vod_name;
    }

    public String getVodPic() {
        return vod_pic;
    }

    public String getVod_pic() {
        return vod_pic;
    }

    public String getVodPicSlide() {
        return vod_pic_slide;
    }

    public String getVodRemarks() {
        return vod_remarks;
    }

    public String getVod_actor() {
        return vod_actor;
    }

    public String getVod_area() {
        return vod_area;
    }

    public String getVod_blurb() {
        return vod_blurb;
    }

    public String getVod_class() {
        return vod_class;
    }

    public String getVod_content() {
        return vod_content;
    }

    public String getVod_director() {
        return vod_director;
    }

    public String getVod_douban_score() {
        return vod_douban_score;
    }

    public String getVod_lang() {
        return vod_lang;
    }

    public String getVod_link() {
        return vod_link;
    }

    public String getVod_score() {
        return vod_score;
    }

    public String getVod_year() {
        return vod_year;
    }

    /**
     * MultiItemEntity adapters call this to choose each row's layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
