/*
 * Groups merchants that share one pay type, with a total price for the group. The total is set by
 * the caller and is not summed from the merchants here, so it stays 0.0 until setTotalPrice runs.
 */
package com.cytetor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 以支付方式为划分的商户信息
 * 
 */
public class MerchantWithPaytypeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<MerchantBean> merchants;
	private String payType;
	private double totalPrice;
	
	public List<MerchantBean> getMerchants() {
		return merchants;
	}
	public String getPayType() {
		return payType;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setMerchants(List<MerchantBean> merchants) {
		this.merchants = merchants;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
}
