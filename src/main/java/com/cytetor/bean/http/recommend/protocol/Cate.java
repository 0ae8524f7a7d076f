package com.cytetor.bean.http.recommend.protocol;

/**
 * Category tab; Gson maps cate_id and cate_name by field name.
 */
public class Cate {

	public String getCate_id() {
		return cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public String cate_id;
	public String cate_name;
}
