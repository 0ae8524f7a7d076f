/*
 * The id, name and phone number of one courier; there are no setters, so the values come only from
 * deserialization.
 */
package com.cytetor.bean.aftersale;

import java.io.Serializable;

/**
 * 快递公司, a choice for the return shipment.
 */
public class ExpressCompanyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String tel;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}
}
