/*
 * Extends GoodsBean with cart-specific data: quantity, cart ID, property and spec fields, and a
 * selection flag. Selection starts checked and is flipped by toggle or set directly, and the
 * property text is returned with HTML stripped.
 */
package com.cytetor.bean.cart;

import com.cytetor.bean.GoodsBean;
import com.cytetor.util.CommonUtils;

/**
 * 购物车中的一件商品
 */
public class CartGoodsBean extends GoodsBean {
	private static final long serialVersionUID = 1L;
	private int sum;
	/** 购物车里的商品ID */
	private String cartId;
	/** 商品属性详细描述 */
	private String property;
	/** 商品属性ID */
	private String propertyId;
	private String specId;
	private int specNum;
	/**
	 * New cart items start selected, so an item whose flag is never touched counts as checked.
	 */
	private boolean isChecked = true;
	
	public String getCartId() {
		return cartId;
	}
	public String getProperty() {
		// Stripping happens on each read, so the stored value keeps its markup and setProperty
		// stores input unchanged.
		return CommonUtils.stripHtml(property);
	}
	public String getPropertyId() {
		return propertyId;
	}
	public String getSpecId() {
		return specId;
	}
	public int getSpecNum() {
		return specNum;
	}
	public int getSum() {
		return sum;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setCartId(String cartId) {
		this.cartId = cartId;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}
	public void setSpecId(String specId) {
		this.specId = specId;
	}
	public void setSpecNum(int specNum) {
		this.specNum = specNum;
	}
	public void setSum(int sum) {
		this.sum = sum;
	}
	
	/** 切换选中状态 */
	public void toggle() {
		// Flips the flag, so two calls return it to where it started.
		this.isChecked = !this.isChecked;
	}
}
