/*
 * Groups one specification's id, name and list of PropertiyBean values. Only the name getter
 * transforms its value, by passing it through CommonUtils.stripHtml. id and propertys come back as
 * stored and are null until set.
 */
package com.cytetor.bean;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class SpecificationBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String id;
	private String specificationName;
	private List<PropertiyBean> propertys;
	
	public String getId() {
		return id;
	}
	public List<PropertiyBean> getPropertys() {
		return propertys;
	}
	public String getSpecificationName() {
		return CommonUtils.stripHtml(specificationName);
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPropertys(List<PropertiyBean> propertys) {
		this.propertys = propertys;
	}
	public void setSpecificationName(String specificationName) {
		this.specificationName = specificationName;
	}
	
}
