/*
 * Serializable holder for a cart: the merchants it involves and a total price. Both are set and
 * read through plain accessors, and the total is stored as given, never computed from the
 * merchants.
 */
package com.cytetor.bean.cart;

import com.cytetor.bean.MerchantBean;

import java.io.Serializable;
import java.util.List;

public class CartBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 所涉及的商家 */
	private List<MerchantBean> merBeans; 
	/** 购物车的总价格 */
	private float totalPrice;
	
	public List<MerchantBean> getMerBeans() {
		return merBeans;
	}
	public float getTotalPrice() {
		return totalPrice;
	}
	public void setMerBeans(List<MerchantBean> merBeans) {
		this.merBeans = merBeans;
	}
	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}
	
}
