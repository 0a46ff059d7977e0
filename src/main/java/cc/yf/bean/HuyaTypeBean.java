package cc.yf.bean;

/**
 * One game category of the live list page: its id, name and cover image.
 */
public class HuyaTypeBean {
    public String id;
    public String title;
    public String img;

    public HuyaTypeBean(String id, String title, String img) {
        this.id = id;
        this.title = title;
        this.img = img;
    }
}
