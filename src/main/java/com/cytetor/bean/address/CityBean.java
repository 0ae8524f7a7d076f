/*
 * Serializable city entry with an id, a code, a name and the list of areas under it, forming the
 * middle level of the province, city and area beans that AddressBean refers to.
 */
package com.cytetor.bean.address;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 城市实体类
 */
public class CityBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	/**
	 * The getter returns CommonUtils.stripHtml(name) instead of the raw field, and areas stays
	 * null until setAreas is called.
	 */
	private String name="";
	private List<AreaBean> areas;

	public List<AreaBean> getAreas() {
		return areas;
	}

	public String getCode() {
		return code;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return CommonUtils.stripHtml(name);
	}

	public void setAreas(List<AreaBean> areas) {
		this.areas = areas;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
