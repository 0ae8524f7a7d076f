/*
 * The name starts as an empty string and is passed through CommonUtils.stripHtml on each read; the
 * stored value stays as it was set.
 */
package com.cytetor.bean.address;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;

/**
 * 区县实体类
 */
public class AreaBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name = "";

	public String getName() {
		return CommonUtils.stripHtml(name);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
