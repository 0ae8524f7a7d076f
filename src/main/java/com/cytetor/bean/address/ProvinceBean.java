/*
 * Serializable province entry with an id, a code, a name and its list of CityBean children, the
 * top level of the region beans that AddressBean refers to.
 */
package com.cytetor.bean.address;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 省份实体类
 */
public class ProvinceBean implements Serializable{


	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name="";
	private List<CityBean> citys;

	public List<CityBean> getCitys() {
		return citys;
	}

	/**
	 * Unlike CityBean, the code getter here also goes through CommonUtils.stripHtml, as the name
	 * getter does; getCitys returns the stored list reference itself.
	 */
	public String getCode() {
		return CommonUtils.stripHtml(code);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return CommonUtils.stripHtml(name);
	}

	public void setCitys(List<CityBean> citys) {
		this.citys = citys;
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
