/*
 * Serializable group entry for a custom list: a name, a hint, an expanded flag and its list of
 * SubCostomBean children. Only plain accessors are present; iconResIds has no getter or setter
 * here.
 */
package com.cytetor.bean.custom;

import java.io.Serializable;
import java.util.List;

public class RootCustomBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts false, so each group begins collapsed until setExpand(true) is called.
	 */
	private boolean isExpand = false;
	/**icon的资源id*/
	private int iconResIds;
	/**组名*/
	private String name;
	private String hint;
	
	/**
	 * The getter returns this stored list reference itself, so changes made through it affect this
	 * bean.
	 */
	private List<SubCostomBean> subCostoms;
	
	public String getHint() {
		return hint;
	}
	public String getName() {
		return name;
	}
	public List<SubCostomBean> getSubCostoms() {
		return subCostoms;
	}
	public boolean isExpand() {
		return isExpand;
	}
	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSubCostoms(List<SubCostomBean> subCostoms) {
		this.subCostoms = subCostoms;
	}

}
