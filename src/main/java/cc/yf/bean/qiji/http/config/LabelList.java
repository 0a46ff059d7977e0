/*
 * Holds one label record together with up to eight lists of entries of different kinds, each list
 * kept exactly as set. The class has no logic: each getter returns its field and each setter
 * replaces it, with no validation or copying. Every value reads back as null until its setter
 * runs. Callers that read a list must allow for null, and changes made to a returned list show up
 * in this object.
 */
package cc.yf.bean.qiji.http.config;

import cc.yf.bean.cms.VodBean;

import java.util.List;

public class LabelList {

    /**
     * Lists are declared as the List interface, so the concrete type and whether it can be changed
     * depend on the caller of the setter; an immutable list passed in stays immutable here.
     */
    private List<AlsolikeEntity> alsolike_list;
    private List<CommercialList> commercial_list;
    private List<EntryList> entry_list;
    /**
     * id and label_id are separate Integer fields that nothing in this class links; both are
     * boxed, so unboxing a null read into an int throws NullPointerException.
     */
    private Integer id;
    private Integer label_direction;
    private String label_icon;
    private Integer label_id;
    private String label_name;
    /**
     * Nothing here checks label_show_count against the length of any list, so a count larger or
     * smaller than a list is stored as given.
     */
    private Integer label_show_count;
    private String label_type;
    private List<NotificationList> notification_list;
    private List<RankEntity> rank_list;
    private List<ScheduleEntity> schedule_list;
    /**
     * vod_list uses the same VodBean element type as the lists in RankEntity and ScheduleEntity,
     * so the same element objects can sit in any of them.
     */
    private List<VodBean> vod_list;

    public List<AlsolikeEntity> getAlsolike_list() {
        return alsolike_list;
    }

    public List<CommercialList> getCommercial_list() {
        return commercial_list;
    }

    public List<EntryList> getEntry_list() {
        return entry_list;
    }

    public Integer getId() {
        return id;
    }

    public Integer getLabel_direction() {
        return label_direction;
    }

    public String getLabel_icon() {
        return label_icon;
    }

    public Integer getLabel_id() {
        return label_id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public Integer getLabel_show_count() {
        return label_show_count;
    }

    public String getLabel_type() {
        return label_type;
    }

    public List<NotificationList> getNotification_list() {
        return notification_list;
    }

    public List<RankEntity> getRank_list() {
        return rank_list;
    }

    public List<ScheduleEntity> getSchedule_list() {
        return schedule_list;
    }

    public List<VodBean> getVod_list() {
        return vod_list;
    }

    public void setAlsolike_list(List<AlsolikeEntity> alsolike_list) {
        this.alsolike_list = alsolike_list;
    }

    public void setCommercial_list(List<CommercialList> commercial_list) {
        this.commercial_list = commercial_list;
    }

    public void setEntry_list(List<EntryList> entry_list) {
        this.entry_list = entry_list;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLabel_direction(Integer label_direction) {
        this.label_direction = label_direction;
    }

    public void setLabel_icon(String label_icon) {
        this.label_icon = label_icon;
    }

    public void setLabel_id(Integer label_id) {
        this.label_id = label_id;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }

    public void setLabel_show_count(Integer label_show_count) {
        this.label_show_count = label_show_count;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public void setNotification_list(List<NotificationList> notification_list) {
        this.notification_list = notification_list;
    }

    public void setRank_list(List<RankEntity> rank_list) {
        this.rank_list = rank_list;
    }

    public void setSchedule_list(List<ScheduleEntity> schedule_list) {
        this.schedule_list = schedule_list;
    }

    public void setVod_list(List<VodBean> vod_list) {
        this.vod_list = vod_list;
    }

}
