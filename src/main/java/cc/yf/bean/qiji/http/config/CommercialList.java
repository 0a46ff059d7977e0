/*
 * Holds one commercial entry: an id, a type id, a link type and URL, a cover, a name, and a linked
 * vod id and name. Here vod_id is a String, unlike the int vod_id of CustomAdvert and BannerList.
 */
package cc.yf.bean.qiji.http.config;

public class CommercialList {
	/**
	 * id and link_type are Integer and so read null when unset; unboxing that null into an int
	 * throws NullPointerException. type_id is a plain int and reads 0 instead.
	 */
	private Integer id;
	private int type_id;
	private Integer link_type;
	private String link_url;
	private String cover;
	private String name;
	private String vod_id;
	private String vod_name;

	public String getCover() {
		return cover;
	}

	public Integer getId() {
		return id;
	}

	public Integer getLink_type() {
		return link_type;
	}

	public String getLink_url() {
		return link_url;
	}

	public String getName() {
		return name;
	}

	public int getType_id() {
		return type_id;
	}

	public String getVod_id() {
		return vod_id;
	}

	public String getVod_name() {
		return vod_name;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLink_type(Integer link_type) {
		this.link_type = link_type;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	public void setVod_id(String vod_id) {
		this.vod_id = vod_id;
	}

	public void setVod_name(String vod_name) {
		this.vod_name = vod_name;
	}
}
