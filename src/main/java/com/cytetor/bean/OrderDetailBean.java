/*
 * Same shape as OrderCartBean: the shared order fields plus a shop list of OrderBaseBean that
 * starts empty and is returned and replaced by reference.
 */
package com.cytetor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailBean extends  OrderCartBaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<OrderBaseBean> shop = new ArrayList<OrderBaseBean>();

	public ArrayList<OrderBaseBean> getShop() {
		return shop;
	}

	public void setShop(ArrayList<OrderBaseBean> shop) {
		this.shop = shop;
	}
}
