/*
 * Bundles what an order submission needs: total fee and total price as doubles, the chosen
 * AddressBean, a code string and a list of MerchantWithPaytypeBean entries. It does no computing
 * or checking; the totals are whatever the caller sets.
 */
package com.cytetor.bean;

import com.cytetor.bean.address.AddressBean;

import java.io.Serializable;
import java.util.List;

public class SubmitOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private double totalFee;
	private double totalPrice;
	private AddressBean useAddress;
	/**
	 * Starts as "" so getCode returns a string even before setCode is called; useAddress and the
	 * list stay null until set.
	 */
	private String code = "";
	private List<MerchantWithPaytypeBean> merchantWithPaytypes;
	
	public String getCode() {
		return code;
	}
	public List<MerchantWithPaytypeBean> getMerchantWithPaytypes() {
		return merchantWithPaytypes;
	}
	public double getTotalFee() {
		return totalFee;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public AddressBean getUseAddress() {
		return useAddress;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setMerchantWithPaytypes(
			List<MerchantWithPaytypeBean> merchantWithPaytypes) {
		this.merchantWithPaytypes = merchantWithPaytypes;
	}
	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setUseAddress(AddressBean useAddress) {
		this.useAddress = useAddress;
	}
}
