/*
 * Groups one merchant's cart goods with its pay type, total price, shipping fee and two flags for
 * validity and checked state. Totals are stored as given and are not computed from the goods list
 * here. toggle flips the checked flag in place.
 */
package com.cytetor.bean;

import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商户
 * 
 */
public class MerchantBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String merchantName;
	private String payType;
	/**
	 * Both flags start true, so a new merchant counts as valid and selected until a setter or
	 * toggle changes it.
	 */
	private boolean isVaild = true;
	private List<CartGoodsBean> goods;
	private double totalPrice = 0;
	private double fee = 0; // 运费
	private boolean isChecked = true;

	public double getFee() {
		return fee;
	}

	public List<CartGoodsBean> getGoods() {
		return goods;
	}

	public String getId() {
		return id;
	}

	public String getMerchantName() {
		return CommonUtils.stripHtml(merchantName);
	}

	public String getPayType() {
		return payType;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isVaild() {
		return isVaild;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setGoods(List<CartGoodsBean> goods) {
		this.goods = goods;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setVaild(boolean isVaild) {
		this.isVaild = isVaild;
	}

	public void toggle() {
		// Calling this twice restores the original state. No other field changes.
		this.isChecked = !this.isChecked;
	}
}
