package cc.yf.bean.cms;

import cc.yf.bean.qiji.http.config.CustomAdvert;

import java.util.List;

/**
 * One section of the home page, built from the home config: its type ("banner", "notice",
 * "custom_adv", "sdk_adv", "hori_thumbnail", "grid"), title, videos and, for grids, its position
 * among the categories.
 */
public class HomeBean {
    private String type;
    private String vod_type_name;
    private List<VodBean> vod_list;
    private CustomAdvert homeAdvert;
    private boolean more;
    private int position;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVod_type_name() {
        return vod_type_name;
    }

    public void setVod_type_name(String vod_type_name) {
        this.vod_type_name = vod_type_name;
    }

    public List<VodBean> getVod_list() {
        return vod_list;
    }

    public void setVod_list(List<VodBean> vod_list) {
        this.vod_list = vod_list;
    }

    public CustomAdvert getHomeAdvert() {
        return homeAdvert;
    }

    public void setHomeAdvert(CustomAdvert homeAdvert) {
        this.homeAdvert = homeAdvert;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
