/*
 * One after-sale reason to choose from: an id paired with its display text, both read-only once
 * filled.
 */
package com.cytetor.bean.aftersale;

import java.io.Serializable;

/**
 * 售后原因
 */
public class AfterSaleReason implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String reason;

	public String getId() {
		return id;
	}

	public String getReason() {
		return reason;
	}
}
