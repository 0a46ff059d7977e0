/*
 * Holds app page and tab settings as a plain mutable bean: page visibility and layout options,
 * login and register verification switches, and the find, week, rank and topic tabs, each with a
 * name and a sort value. It also holds a rank list type, a search rule and a list of tab setting
 * entries. Most values are stored as strings, including the hide, interval and size options, so
 * any parsing happens in whatever reads them. There is no constructor besides the default one, so
 * strings and the list start null and the two booleans start false until set.
 */
package cc.yf.bean.qiji.http.config;

import java.util.List;

public class AppPageSetting {

	/**
	 * Stored as a String, not a boolean, like the other hide settings, so the reader decides which
	 * text counts as hidden.
	 */
	private String app_page_version_hide;
	private String app_page_mine_bg_hide;
	private String app_page_vod_detail_pic_hide;
	/**
	 * Interval and size are strings too; converting them to numbers, and handling null or
	 * non-numeric text, is left to the reader.
	 */
	private String app_page_homepage_banner_interval;
	private String app_page_homepage_type_size;
	private String app_page_homepage_indicator;
	private String app_vod_source_type;
	/**
	 * These are the only two real booleans in this class; their getters use a get prefix rather
	 * than is, and both read false until a setter runs.
	 */
	private boolean app_login_verify;
	private boolean app_register_verify;
	/**
	 * Each of the four tabs (find, week, rank, topic) has a value field plus a _name and a _sort
	 * string; only find also carries a _url.
	 */
	private String app_tab_find;
	private String app_tab_week;
	private String app_tab_rank;
	private String app_tab_topic;
	private String app_tab_week_name;
	private String app_tab_rank_name;
	private String app_tab_topic_name;
	private String app_tab_find_name;
	private String app_tab_find_url;
	/**
	 * Sort values are strings; if they are compared as text rather than parsed, "10" comes before
	 * "9".
	 */
	private String app_tab_find_sort;
	private String app_tab_week_sort;
	private String app_tab_rank_sort;
	private String app_tab_topic_sort;
	private String app_page_rank_list_type;
	private String search_vod_rule;
	/**
	 * The field name app_tabSettingList differs from the accessor property name
	 * app_tab_setting_list, so binding by field name and binding by getter and setter name use
	 * different keys; keep both in mind when renaming.
	 */
	private List<AppTabSettingList> app_tabSettingList;

	/**
	 * The getters and setters below are ordered alphabetically rather than in field declaration
	 * order.
	 */
	public boolean getApp_login_verify() {
		return app_login_verify;
	}

	public String getApp_page_homepage_banner_interval() {
		return app_page_homepage_banner_interval;
	}

	public String getApp_page_homepage_indicator() {
		return app_page_homepage_indicator;
	}

	public String getApp_page_homepage_type_size() {
		return app_page_homepage_type_size;
	}

	public String getApp_page_mine_bg_hide() {
		return app_page_mine_bg_hide;
	}

	public String getApp_page_rank_list_type() {
		return app_page_rank_list_type;
	}

	public String getApp_page_version_hide() {
		return app_page_version_hide;
	}

	public String getApp_page_vod_detail_pic_hide() {
		return app_page_vod_detail_pic_hide;
	}

	public boolean getApp_register_verify() {
		return app_register_verify;
	}

	public String getApp_tab_find() {
		return app_tab_find;
	}

	public String getApp_tab_find_name() {
		return app_tab_find_name;
	}

	public String getApp_tab_find_sort() {
		return app_tab_find_sort;
	}

	public String getApp_tab_find_url() {
		return app_tab_find_url;
	}

	public String getApp_tab_rank() {
		return app_tab_rank;
	}

	public String getApp_tab_rank_name() {
		return app_tab_rank_name;
	}

	public String getApp_tab_rank_sort() {
		return app_tab_rank_sort;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it alter this object; it
	 * is null until setApp_tab_setting_list runs.
	 */
	public List<AppTabSettingList> getApp_tab_setting_list() {
		return app_tabSettingList;
	}

	public String getApp_tab_topic() {
		return app_tab_topic;
	}

	public String getApp_tab_topic_name() {
		return app_tab_topic_name;
	}

	public String getApp_tab_topic_sort() {
		return app_tab_topic_sort;
	}

	public String getApp_tab_week() {
		return app_tab_week;
	}

	public String getApp_tab_week_name() {
		return app_tab_week_name;
	}

	public String getApp_tab_week_sort() {
		return app_tab_week_sort;
	}

	public String getApp_vod_source_type() {
		return app_vod_source_type;
	}

	public String getSearch_vod_rule() {
		return search_vod_rule;
	}

	public void setApp_login_verify(boolean app_login_verify) {
		this.app_login_verify = app_login_verify;
	}

	public void setApp_page_homepage_banner_interval(String app_page_homepage_banner_interval) {
		this.app_page_homepage_banner_interval = app_page_homepage_banner_interval;
	}

	public void setApp_page_homepage_indicator(String app_page_homepage_indicator) {
		this.app_page_homepage_indicator = app_page_homepage_indicator;
	}

	public void setApp_page_homepage_type_size(String app_page_homepage_type_size) {
		this.app_page_homepage_type_size = app_page_homepage_type_size;
	}

	public void setApp_page_mine_bg_hide(String app_page_mine_bg_hide) {
		this.app_page_mine_bg_hide = app_page_mine_bg_hide;
	}

	public void setApp_page_rank_list_type(String app_page_rank_list_type) {
		this.app_page_rank_list_type = app_page_rank_list_type;
	}

	public void setApp_page_version_hide(String app_page_version_hide) {
		this.app_page_version_hide = app_page_version_hide;
	}

	public void setApp_page_vod_detail_pic_hide(String app_page_vod_detail_pic_hide) {
		this.app_page_vod_detail_pic_hide = app_page_vod_detail_pic_hide;
	}

	public void setApp_register_verify(boolean app_register_verify) {
		this.app_register_verify = app_register_verify;
	}

	public void setApp_tab_find(String app_tab_find) {
		this.app_tab_find = app_tab_find;
	}

	public void setApp_tab_find_name(String app_tab_find_name) {
		this.app_tab_find_name = app_tab_find_name;
	}

	public void setApp_tab_find_sort(String app_tab_find_sort) {
		this.app_tab_find_sort = app_tab_find_sort;
	}

	public void setApp_tab_find_url(String app_tab_find_url) {
		this.app_tab_find_url = app_tab_find_url;
	}

	public void setApp_tab_rank(String app_tab_rank) {
		this.app_tab_rank = app_tab_rank;
	}

	public void setApp_tab_rank_name(String app_tab_rank_name) {
		this.app_tab_rank_name = app_tab_rank_name;
	}

	public void setApp_tab_rank_sort(String app_tab_rank_sort) {
		this.app_tab_rank_sort = app_tab_rank_sort;
	}

	/**
	 * Stores the given list without copying, so later changes to the caller's list show through
	 * the getter.
	 */
	public void setApp_tab_setting_list(List<AppTabSettingList> app_tabSettingList) {
		this.app_tabSettingList = app_tabSettingList;
	}

	public void setApp_tab_topic(String app_tab_topic) {
		this.app_tab_topic = app_tab_topic;
	}

	public void setApp_tab_topic_name(String app_tab_topic_name) {
		this.app_tab_topic_name = app_tab_topic_name;
	}

	public void setApp_tab_topic_sort(String app_tab_topic_sort) {
		this.app_tab_topic_sort = app_tab_topic_sort;
	}

	public void setApp_tab_week(String app_tab_week) {
		this.app_tab_week = app_tab_week;
	}

	public void setApp_tab_week_name(String app_tab_week_name) {
		this.app_tab_week_name = app_tab_week_name;
	}

	public void setApp_tab_week_sort(String app_tab_week_sort) {
		this.app_tab_week_sort = app_tab_week_sort;
	}

	public void setApp_vod_source_type(String app_vod_source_type) {
		this.app_vod_source_type = app_vod_source_type;
	}

	public void setSearch_vod_rule(String search_vod_rule) {
		this.search_vod_rule = search_vod_rule;
	}
}
