/*
 * Holds one home-screen payload as a plain mutable bean: user info, a notice and its count, search
 * hints, category and banner lists, page settings, advert switches and configs, a weekly list and
 * an update record. Every field is private and reachable only through its getter and setter pair.
 * There is no constructor besides the default one, so each field starts at its Java default:
 * object and list fields are null, notice_count is 0 and the two booleans are false until set.
 * Setters store the reference they receive and getters return that same reference, so a caller who
 * edits a returned list edits this object's state.
 */
package cc.yf.bean.qiji.http.config;

import cc.yf.bean.cms.CmsAppUpdate;
import cc.yf.bean.cms.CmsUserInfo;
import cc.yf.bean.cms.VodBean;

import java.util.List;

public class AppHomeConfig {
    /**
     * Typed as the nested CmsUser of CmsUserInfo rather than CmsUserInfo itself, so readers work
     * with the inner type's members.
     */
    private CmsUserInfo.CmsUser user_info;
    private Notice notice;
    /**
     * Plain int, so an unset count reads 0 and cannot be told apart from a real zero; unlike
     * notice, it has no null state.
     */
    private int notice_count;
    private List<String> hot_search_list;
    private List<TypeList> type_list;
    /**
     * Banner entries use VodBean, the same element type as recommend_list, not the BannerList
     * class of this package.
     */
    private List<VodBean> banner_list;
    private List<VodBean> recommend_list;
    private QJConfig config;
    private AppPageSetting app_page_setting;
    /**
     * Both box_config and filter_words are kept as raw strings; nothing here parses them, so any
     * inner format is read elsewhere.
     */
    private String box_config;
    private String filter_words;
    private List<String> icon_advert;
    private boolean ad_home_page_banner_status;//首页是否显示自定义广告位广告
    private boolean ad_detail_page_cuigeng_reward_interval_statue;//  开启暴击催更的奖励间隔
    /**
     * A single CustomAdvert object, separate from the icon_advert list of strings above.
     */
    private CustomAdvert home_advert;
    private List<CategoryLabel> category_labels;
    private SystemAdConfig system_ad_config;
    private VipAdConfig vip_ad_config;
    private List<WeekList> week_list;
    /**
     * This list and system_new_ad_config both hold SystemNewAdConfig elements, so the two are told
     * apart only by the field they sit in.
     */
    private List<SystemNewAdConfig> system_ad_dj_config;
    private List<SystemNewAdConfig> system_new_ad_config;
    /**
     * Typed as the nested AppUpdate of CmsAppUpdate.
     */
    private CmsAppUpdate.AppUpdate update;


    public AppPageSetting getApp_page_setting() {
        return app_page_setting;
    }

    /**
     * Returns the stored list itself, or null if setBanner_list was never called; the other list
     * getters behave the same way.
     */
    public List<VodBean> getBanner_list() {
        return banner_list;
    }

    public String getBox_config() {
        return box_config;
    }

    public List<CategoryLabel> getCategory_labels() {
        return category_labels;
    }

    public QJConfig getConfig() {
        return config;
    }

    public String getFilter_words() {
        return filter_words;
    }

    public CustomAdvert getHome_advert() {
        return home_advert;
    }

    public List<String> getHot_search_list() {
        return hot_search_list;
    }

    public List<String> getIcon_advert() {
        return icon_advert;
    }

    public Notice getNotice() {
        return notice;
    }

    public int getNotice_count() {
        return notice_count;
    }

    public List<VodBean> getRecommend_list() {
        return recommend_list;
    }

    public SystemAdConfig getSystem_ad_config() {
        return system_ad_config;
    }

    public List<SystemNewAdConfig> getSystem_ad_dj_config() {
        return system_ad_dj_config;
    }

    public List<SystemNewAdConfig> getSystem_new_ad_config() {
        return system_new_ad_config;
    }

    public List<TypeList> getType_list() {
        return type_list;
    }

    public CmsAppUpdate.AppUpdate getUpdate() {
        return update;
    }

    public CmsUserInfo.CmsUser getUser_info() {
        return user_info;
    }

    public VipAdConfig getVip_ad_config() {
        return vip_ad_config;
    }

    public List<WeekList> getWeek_list() {
        return week_list;
    }

    /**
     * The two boolean flags use is-prefixed getters, unlike the get-prefixed ones elsewhere. The
     * accessor names repeat the field spelling exactly, including statue, so a rename must change
     * the field, getter and setter together to keep one property name.
     */
    public boolean isAd_detail_page_cuigeng_reward_interval_statue() {
        return ad_detail_page_cuigeng_reward_interval_statue;
    }

    public boolean isAd_home_page_banner_status() {
        return ad_home_page_banner_status;
    }

    public void setAd_detail_page_cuigeng_reward_interval_statue(boolean ad_detail_page_cuigeng_reward_interval_statue) {
        this.ad_detail_page_cuigeng_reward_interval_statue = ad_detail_page_cuigeng_reward_interval_statue;
    }

    public void setAd_home_page_banner_status(boolean ad_home_page_banner_status) {
        this.ad_home_page_banner_status = ad_home_page_banner_status;
    }

    public void setApp_page_setting(AppPageSetting app_page_setting) {
        this.app_page_setting = app_page_setting;
    }

    public void setBanner_list(List<VodBean> banner_list) {
        this.banner_list = banner_list;
    }

    public void setBox_config(String box_config) {
        this.box_config = box_config;
    }

    public void setCategory_labels(List<CategoryLabel> category_labels) {
        this.category_labels = category_labels;
    }

    public void setConfig(QJConfig config) {
        this.config = config;
    }


    public void setFilter_words(String filter_words) {
        this.filter_words = filter_words;
    }

    public void setHome_advert(CustomAdvert home_advert) {
        this.home_advert = home_advert;
    }

    public void setHot_search_list(List<String> hot_search_list) {
        this.hot_search_list = hot_search_list;
    }

    public void setIcon_advert(List<String> icon_advert) {
        this.icon_advert = icon_advert;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public void setNotice_count(int notice_count) {
        this.notice_count = notice_count;
    }

    public void setRecommend_list(List<VodBean> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public void setSystem_ad_config(SystemAdConfig system_ad_config) {
        this.system_ad_config = system_ad_config;
    }

    public void setSystem_ad_dj_config(List<SystemNewAdConfig> system_ad_dj_config) {
        this.system_ad_dj_config = system_ad_dj_config;
    }

    public void setSystem_new_ad_config(List<SystemNewAdConfig> system_new_ad_config) {
        this.system_new_ad_config = system_new_ad_config;
    }

    public void setType_list(List<TypeList> type_list) {
        this.type_list = type_list;
    }

    public void setUpdate(CmsAppUpdate.AppUpdate update) {
        this.update = update;
    }

    public void setUser_info(CmsUserInfo.CmsUser user_info) {
        this.user_info = user_info;
    }

    public void setVip_ad_config(VipAdConfig vip_ad_config) {
        this.vip_ad_config = vip_ad_config;
    }

    public void setWeek_list(List<WeekList> week_list) {
        this.week_list = week_list;
    }
}
