/*
 * Return-goods variant of AfterSaleBean that adds the courier company, its id, the courier phone
 * and the tracking number for sending goods back, along with its own return address.
 */
package com.cytetor.bean.aftersale;

import com.cytetor.bean.address.AddressBean;
import com.cytetor.util.CommonUtils;

import java.io.Serializable;

/**
 * 退货实体类
 */
public class ReturnGoodBean extends AfterSaleBean implements
		Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * These courier fields are separate from the LogisticsBean reached through getLogistics;
	 * setting one does not update the other.
	 */
	private String logisticsCompany;// 物流公司
	private String logisticsCompanyId;// 物流公司ID
	private String expressTel;// "物流联系电话",
	private String logisticsNo;// "快递单号",

	/**
	 * This field hides the inherited returnGoodAddress. The overriding getter and setter below use
	 * it even when called through an AfterSaleBean reference, so the parent's field is never
	 * written through these accessors on a ReturnGoodBean.
	 */
	private AddressBean returnGoodAddress;// 收货地址

	public String getExpressTel() {
		return expressTel;
	}

	public String getLogisticsCompany() {
		return CommonUtils.stripHtml(logisticsCompany);
	}

	public String getLogisticsCompanyId() {
		return logisticsCompanyId;
	}

	public String getLogisticsNo() {
		return logisticsNo;
	}

	@Override
	public AddressBean getReturnGoodAddress() {
		return returnGoodAddress;
	}

	public void setExpressTel(String expressTel) {
		this.expressTel = expressTel;
	}

	public void setLogisticsCompany(String logisticsCompany) {
		this.logisticsCompany = logisticsCompany;
	}

	public void setLogisticsCompanyId(String logisticsCompanyId) {
		this.logisticsCompanyId = logisticsCompanyId;
	}

	public void setLogisticsNo(String logisticsNo) {
		this.logisticsNo = logisticsNo;
	}

	@Override
	public void setReturnGoodAddress(AddressBean returnGoodAddress) {
		this.returnGoodAddress = returnGoodAddress;
	}

}
