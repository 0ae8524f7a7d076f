/*
 * Of the three fields, only status has a setter, so the selection state changes locally while id
 * and propertyName stay as received.
 */
package com.cytetor.bean;

import java.io.Serializable;

/**
 * 规格属性. status: 0 = not selected, 1 = selected, 2 = unavailable.
 */
public class PropertiyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String propertyName;
	private int status;

	public String getId() {
		return id;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
