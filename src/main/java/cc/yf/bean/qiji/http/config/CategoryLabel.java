/*
 * Groups a category name and id with a list of LabelList entries. type_id is held as a String
 * rather than a number, and every field starts null until set.
 */
package cc.yf.bean.qiji.http.config;

import java.util.List;

public class CategoryLabel {

	private String type_name;
	private String type_id;
	private List<LabelList> label_list;

	public List<LabelList> getLabel_list() {
		return label_list;
	}

	public String getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setLabel_list(List<LabelList> label_list) {
		this.label_list = label_list;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
