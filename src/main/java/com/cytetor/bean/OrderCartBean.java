/*
 * Adds a shop list of OrderBaseBean entries to the shared order fields; the list starts empty
 * rather than null and is handed out and replaced by reference.
 */
package com.cytetor.bean;

import java.util.ArrayList;

public class OrderCartBean extends OrderCartBaseBean {
	private static final long serialVersionUID = 1L;
	private ArrayList<OrderBaseBean> shop = new ArrayList<OrderBaseBean>();
	
	public ArrayList<OrderBaseBean> getShop() {
		return shop;
	}
	public void setShop(ArrayList<OrderBaseBean> shop) {
		this.shop = shop;
	}
}
