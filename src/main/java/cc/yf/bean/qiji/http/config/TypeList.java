/*
 * A category's id, name and recommended VodBean list; VodBean can in turn hold a TypeList, so the
 * two types nest.
 */
package cc.yf.bean.qiji.http.config;

import cc.yf.bean.cms.VodBean;

import java.util.List;

/**
 * A video category with its recommended videos.
 */
public class TypeList {
    private int type_id;
    private String type_name;
    private List<VodBean> recommend_list;

    public int getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public List<VodBean> getRecommend_list() {
        return recommend_list;
    }
}
