/*
 * Groups a list of VodBean entries under a week name and a week number, storing each as given with
 * no logic.
 */
package cc.yf.bean.qiji.http.config;

import cc.yf.bean.cms.VodBean;

import java.util.List;

public class ScheduleEntity {

    private List<VodBean> vod_list;
    private String week_name;
    /**
     * week_num is a boxed Integer with no range check, so null or any number can be stored.
     */
    private Integer week_num;

    public List<VodBean> getVod_list() {
        return vod_list;
    }

    public String getWeek_name() {
        return week_name;
    }

    public Integer getWeek_num() {
        return week_num;
    }

    public void setVod_list(List<VodBean> vod_list) {
        this.vod_list = vod_list;
    }

    public void setWeek_name(String week_name) {
        this.week_name = week_name;
    }

    public void setWeek_num(Integer week_num) {
        this.week_num = week_num;
    }

}
