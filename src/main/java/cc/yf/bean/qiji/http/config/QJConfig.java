/*
 * Holds one flat set of configuration values of mixed kinds: flags as primitive booleans, two
 * interval values as primitive ints, one Integer, and the rest as Strings. Every accessor only
 * reads or writes its field, and nothing is parsed, checked or derived. Primitives default to
 * false or 0, so a flag or interval that was never set cannot be told apart from one set to false
 * or 0, while String and Integer fields stay null until set. Most boolean flags have both a
 * get-prefixed and an is-prefixed reader, and both return the same field.
 */
package cc.yf.bean.qiji.http.config;

public class QJConfig {

    /**
     * Stored as an int with no unit and no range check, so negative values are kept as given; it
     * reads 0 until setAd_back_insert_interval_time runs.
     */
    private int ad_back_insert_interval_time;
    /**
     * Six flags declared in one statement, each defaulting to false. ad_home_page_banner_status
     * has only an is-prefixed reader, while the other five also have get-prefixed readers.
     */
    private boolean ad_detail_page_banner_status, ad_home_page_banner_status, ad_home_page_insert_status, ad_mine_page_banner_status, ad_search_page_banner_status, ad_splash_status;
    /**
     * This int is read and written independently of ad_back_insert_interval_time, and the class
     * never compares or combines the two.
     */
    private int ad_detail_page_reward_interval_time;
    /**
     * system_type_id is the only boxed Integer in the class, so unlike the int fields it can hold
     * null, and unboxing a null read throws NullPointerException.
     */
    private Integer system_type_id;

    /**
     * init_cache_time and new_ui_enabled are typed as String, not as a number or boolean, so any
     * conversion, and any failure on null or malformed text, is up to the caller.
     */
    private String app_contact_text, app_contact_url, app_extra_find_url, app_home_msg, app_share_text, file, init_cache_time, new_ui_enabled;
    /**
     * reward_ad_vip_duration, reward_ad_vip_enabled and reward_ad_vip_unit are three separate
     * Strings that nothing here ties together; a caller that combines duration with unit must read
     * both and handle either being null.
     */
    private String play_bg_url, play_text_msg, qq_qun, reward_ad_vip_duration, reward_ad_vip_enabled, reward_ad_vip_unit;
    /**
     * The status and level values in this group are Strings, so reading one as a flag takes a
     * string comparison, while the boolean fields declared below are read directly.
     */
    private String system_banner_level, system_comment_status, system_config_search_list_type, system_config_top_comment_avtar;
    private String system_config_top_comment_content, system_config_top_comment_name;
    /**
     * Five flags in one statement, all false by default. system_search_verify_status has only an
     * is-prefixed reader, and the other four have both get and is readers that return the same
     * value.
     */
    private boolean system_config_top_comment_status, system_third_danmu_status, system_third_danmu_url_type, system_vpn_check_status, system_search_verify_status;
    /**
     * Another group of status fields typed as String; they read null until set, so a null check
     * must come before any comparison.
     */
    private String system_danmu_status, system_hot_level, system_register_user_status, system_user_avatar_status;

    /**
     * Plain Strings with no format check; vip_group_id is text while system_type_id is an Integer,
     * so comparing the two needs an explicit conversion.
     */
    private String third_danmu_sort, third_danmu_url, vip_group_id, welcome_text;

    public int getAd_back_insert_interval_time() {
        return ad_back_insert_interval_time;
    }

    /**
     * Returns the same field as isAd_detail_page_banner_status; because both readers return this
     * one field, renaming or retyping it means updating both.
     */
    public boolean getAd_detail_page_banner_status() {
        return ad_detail_page_banner_status;
    }

    /**
     * Returns the stored int unchanged, or 0 if it was never set.
     */
    public int getAd_detail_page_reward_interval_time() {
        return ad_detail_page_reward_interval_time;
    }

    public boolean getAd_home_page_insert_status() {
        return ad_home_page_insert_status;
    }

    public boolean getAd_mine_page_banner_status() {
        return ad_mine_page_banner_status;
    }

    public boolean getAd_search_page_banner_status() {
        return ad_search_page_banner_status;
    }

    public boolean getAd_splash_status() {
        return ad_splash_status;
    }

    public String getApp_contact_text() {
        return app_contact_text;
    }

    public String getApp_contact_url() {
        return app_contact_url;
    }

    public String getApp_extra_find_url() {
        return app_extra_find_url;
    }

    public String getApp_home_msg() {
        return app_home_msg;
    }

    public String getApp_share_text() {
        return app_share_text;
    }

    public String getFile() {
        return file;
    }

    /**
     * Returns raw text; a caller that wants a number must parse it, and Integer.parseInt throws
     * NumberFormatException on null or on text that is not digits.
     */
    public String getInit_cache_time() {
        return init_cache_time;
    }

    public String getNew_ui_enabled() {
        return new_ui_enabled;
    }

    public String getPlay_bg_url() {
        return play_bg_url;
    }

    public String getPlay_text_msg() {
        return play_text_msg;
    }

    public String getQq_qun() {
        return qq_qun;
    }

    public String getReward_ad_vip_duration() {
        return reward_ad_vip_duration;
    }

    public String getReward_ad_vip_enabled() {
        return reward_ad_vip_enabled;
    }

    public String getReward_ad_vip_unit() {
        return reward_ad_vip_unit;
    }

    public String getSystem_banner_level() {
        return system_banner_level;
    }

    public String getSystem_comment_status() {
        return system_comment_status;
    }

    public String getSystem_config_search_list_type() {
        return system_config_search_list_type;
    }

    public String getSystem_config_top_comment_avtar() {
        return system_config_top_comment_avtar;
    }

    public String getSystem_config_top_comment_content() {
        return system_config_top_comment_content;
    }

    public String getSystem_config_top_comment_name() {
        return system_config_top_comment_name;
    }

    public boolean getSystem_config_top_comment_status() {
        return system_config_top_comment_status;
    }

    public String getSystem_danmu_status() {
        return system_danmu_status;
    }

    public String getSystem_hot_level() {
        return system_hot_level;
    }

    public String getSystem_register_user_status() {
        return system_register_user_status;
    }

    public boolean getSystem_third_danmu_status() {
        return system_third_danmu_status;
    }

    /**
     * system_third_danmu_url_type is a boolean, so it can hold only two states, and it reads false
     * when never set.
     */
    public boolean getSystem_third_danmu_url_type() {
        return system_third_danmu_url_type;
    }

    public Integer getSystem_type_id() {
        return system_type_id;
    }

    public String getSystem_user_avatar_status() {
        return system_user_avatar_status;
    }

    public boolean getSystem_vpn_check_status() {
        return system_vpn_check_status;
    }

    public String getThird_danmu_sort() {
        return third_danmu_sort;
    }

    public String getThird_danmu_url() {
        return third_danmu_url;
    }

    public String getVip_group_id() {
        return vip_group_id;
    }

    public String getWelcome_text() {
        return welcome_text;
    }

    /**
     * The is-prefixed readers from here on repeat the get-prefixed readers above for nine flags.
     * ad_home_page_banner_status and system_search_verify_status can be read only through their
     * is-prefixed readers.
     */
    public boolean isAd_detail_page_banner_status() {
        return ad_detail_page_banner_status;
    }

    public boolean isAd_home_page_banner_status() {
        return ad_home_page_banner_status;
    }

    public boolean isAd_home_page_insert_status() {
        return ad_home_page_insert_status;
    }

    public boolean isAd_mine_page_banner_status() {
        return ad_mine_page_banner_status;
    }

    public boolean isAd_search_page_banner_status() {
        return ad_search_page_banner_status;
    }

    public boolean isAd_splash_status() {
        return ad_splash_status;
    }

    public boolean isSystem_config_top_comment_status() {
        return system_config_top_comment_status;
    }

    public boolean isSystem_search_verify_status() {
        return system_search_verify_status;
    }

    public boolean isSystem_third_danmu_status() {
        return system_third_danmu_status;
    }

    public boolean isSystem_third_danmu_url_type() {
        return system_third_danmu_url_type;
    }

    public boolean isSystem_vpn_check_status() {
        return system_vpn_check_status;
    }

    /**
     * The setters below assign directly with no validation, so any int, including a negative one,
     * and any String, including null or empty, is stored as passed.
     */
    public void setAd_back_insert_interval_time(int ad_back_insert_interval_time) {
        this.ad_back_insert_interval_time = ad_back_insert_interval_time;
    }

    public void setAd_detail_page_banner_status(boolean ad_detail_page_banner_status) {
        this.ad_detail_page_banner_status = ad_detail_page_banner_status;
    }

    public void setAd_detail_page_reward_interval_time(int ad_detail_page_reward_interval_time) {
        this.ad_detail_page_reward_interval_time = ad_detail_page_reward_interval_time;
    }

    public void setAd_home_page_banner_status(boolean ad_home_page_banner_status) {
        this.ad_home_page_banner_status = ad_home_page_banner_status;
    }

    public void setAd_home_page_insert_status(boolean ad_home_page_insert_status) {
        this.ad_home_page_insert_status = ad_home_page_insert_status;
    }

    public void setAd_mine_page_banner_status(boolean ad_mine_page_banner_status) {
        this.ad_mine_page_banner_status = ad_mine_page_banner_status;
    }

    public void setAd_search_page_banner_status(boolean ad_search_page_banner_status) {
        this.ad_search_page_banner_status = ad_search_page_banner_status;
    }

    public void setAd_splash_status(boolean ad_splash_status) {
        this.ad_splash_status = ad_splash_status;
    }

    public void setApp_contact_text(String app_contact_text) {
        this.app_contact_text = app_contact_text;
    }

    public void setApp_contact_url(String app_contact_url) {
        this.app_contact_url = app_contact_url;
    }

    public void setApp_extra_find_url(String app_extra_find_url) {
        this.app_extra_find_url = app_extra_find_url;
    }

    public void setApp_home_msg(String app_home_msg) {
        this.app_home_msg = app_home_msg;
    }

    public void setApp_share_text(String app_share_text) {
        this.app_share_text = app_share_text;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setInit_cache_time(String init_cache_time) {
        this.init_cache_time = init_cache_time;
    }

    public void setNew_ui_enabled(String new_ui_enabled) {
        this.new_ui_enabled = new_ui_enabled;
    }

    public void setPlay_bg_url(String play_bg_url) {
        this.play_bg_url = play_bg_url;
    }

    public void setPlay_text_msg(String play_text_msg) {
        this.play_text_msg = play_text_msg;
    }

    public void setQq_qun(String qq_qun) {
        this.qq_qun = qq_qun;
    }

    public void setReward_ad_vip_duration(String reward_ad_vip_duration) {
        this.reward_ad_vip_duration = reward_ad_vip_duration;
    }

    public void setReward_ad_vip_enabled(String reward_ad_vip_enabled) {
        this.reward_ad_vip_enabled = reward_ad_vip_enabled;
    }

    public void setReward_ad_vip_unit(String reward_ad_vip_unit) {
        this.reward_ad_vip_unit = reward_ad_vip_unit;
    }

    public void setSystem_banner_level(String system_banner_level) {
        this.system_banner_level = system_banner_level;
    }

    public void setSystem_comment_status(String system_comment_status) {
        this.system_comment_status = system_comment_status;
    }

    public void setSystem_config_search_list_type(String system_config_search_list_type) {
        this.system_config_search_list_type = system_config_search_list_type;
    }

    public void setSystem_config_top_comment_avtar(String system_config_top_comment_avtar) {
        this.system_config_top_comment_avtar = system_config_top_comment_avtar;
    }

    public void setSystem_config_top_comment_content(String system_config_top_comment_content) {
        this.system_config_top_comment_content = system_config_top_comment_content;
    }

    public void setSystem_config_top_comment_name(String system_config_top_comment_name) {
        this.system_config_top_comment_name = system_config_top_comment_name;
    }

    public void setSystem_config_top_comment_status(boolean system_config_top_comment_status) {
        this.system_config_top_comment_status = system_config_top_comment_status;
    }

    public void setSystem_danmu_status(String system_danmu_status) {
        this.system_danmu_status = system_danmu_status;
    }

    public void setSystem_hot_level(String system_hot_level) {
        this.system_hot_level = system_hot_level;
    }

    public void setSystem_register_user_status(String system_register_user_status) {
        this.system_register_user_status = system_register_user_status;
    }

    /**
     * This setter is the only way to change system_search_verify_status, and its value is read
     * back only through isSystem_search_verify_status.
     */
    public void setSystem_search_verify_status(boolean system_search_verify_status) {
        this.system_search_verify_status = system_search_verify_status;
    }

    public void setSystem_third_danmu_status(boolean system_third_danmu_status) {
        this.system_third_danmu_status = system_third_danmu_status;
    }

    public void setSystem_third_danmu_url_type(boolean system_third_danmu_url_type) {
        this.system_third_danmu_url_type = system_third_danmu_url_type;
    }

    /**
     * Accepts null, which is then returned as is by getSystem_type_id.
     */
    public void setSystem_type_id(Integer system_type_id) {
        this.system_type_id = system_type_id;
    }

    public void setSystem_user_avatar_status(String system_user_avatar_status) {
        this.system_user_avatar_status = system_user_avatar_status;
    }

    public void setSystem_vpn_check_status(boolean system_vpn_check_status) {
        this.system_vpn_check_status = system_vpn_check_status;
    }

    public void setThird_danmu_sort(String third_danmu_sort) {
        this.third_danmu_sort = third_danmu_sort;
    }

    public void setThird_danmu_url(String third_danmu_url) {
        this.third_danmu_url = third_danmu_url;
    }

    public void setVip_group_id(String vip_group_id) {
        this.vip_group_id = vip_group_id;
    }

    public void setWelcome_text(String welcome_text) {
        this.welcome_text = welcome_text;
    }

}
