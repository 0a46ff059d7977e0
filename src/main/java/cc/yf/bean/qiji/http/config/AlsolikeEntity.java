/*
 * Pairs a name with a list of VodBean items as a plain mutable bean. Both fields start null until
 * their setters run.
 */
package cc.yf.bean.qiji.http.config;

import cc.yf.bean.cms.VodBean;

import java.util.List;

public class AlsolikeEntity {
    private String name;
    private List<VodBean> vod_list;

    public String getName() {
        return name;
    }

    public List<VodBean> getVod_list() {
        return vod_list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVod_list(List<VodBean> vod_list) {
        this.vod_list = vod_list;
    }
}
