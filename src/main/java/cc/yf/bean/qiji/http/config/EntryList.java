/*
 * Holds one entry: an id, an icon, a name, an entry type, a link URL and a route key, each set
 * through a plain setter with no checks.
 */
package cc.yf.bean.qiji.http.config;

public class EntryList {

	/**
	 * id and entry_type are Integer, so both read null until set; unboxing either into an int
	 * before then throws NullPointerException.
	 */
	private Integer id;
	private String icon;
	private String name;
	private Integer entry_type;// 类型
	private String link_url;
	private String route_key;

	public Integer getEntry_type() {
		return entry_type;
	}

	public String getIcon() {
		return icon;
	}

	public Integer getId() {
		return id;
	}

	public String getLink_url() {
		return link_url;
	}

	public String getName() {
		return name;
	}

	public String getRoute_key() {
		return route_key;
	}

	public void setEntry_type(Integer entry_type) {
		this.entry_type = entry_type;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRoute_key(String route_key) {
		this.route_key = route_key;
	}
}
