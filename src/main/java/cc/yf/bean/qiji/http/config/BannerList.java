/*
 * Holds one banner entry: a name, a picture, a link and an int id. With no other constructor,
 * vod_id reads 0 and the strings read null until their setters run.
 */
package cc.yf.bean.qiji.http.config;

public class BannerList {

	private String vod_name;
	private String vod_pic;
	private String vod_link;
	private int vod_id;

	public int getVod_id() {
		return vod_id;
	}

	public String getVod_link() {
		return vod_link;
	}

	public String getVod_name() {
		return vod_name;
	}

	public String getVod_pic() {
		return vod_pic;
	}

	public void setVod_id(int vod_id) {
		this.vod_id = vod_id;
	}

	public void setVod_link(String vod_link) {
		this.vod_link = vod_link;
	}

	public void setVod_name(String vod_name) {
		this.vod_name = vod_name;
	}

	public void setVod_pic(String vod_pic) {
		this.vod_pic = vod_pic;
	}
}
