/*
 * Serializable logistics record attached to an after-sale: the courier name and id, the courier
 * phone, the tracking number, a time and the list of LogisticsProgressBean steps.
 */
package com.cytetor.bean.aftersale;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 物流轨迹
 */
public class LogisticsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * expressCompany is the only field read through CommonUtils.stripHtml; the id, phone, number
	 * and time come back exactly as set.
	 */
	private String expressCompany;// 物流公司
	private String expressCompanyId;// 快递公司ID

	private String expressTel;// 物流电话
	private String logisticsNo;// 物流单号
	private String logisticTime;// 物流时间
	/**
	 * progresses starts as null, and the getter returns the stored list itself, so changes made
	 * through the returned list alter this bean's list.
	 */
	private List<LogisticsProgressBean> progresses;// 过程列表

	public String getExpressCompany() {
		return CommonUtils.stripHtml(expressCompany);
	}

	public String getExpressCompanyId() {
		return expressCompanyId;
	}

	public String getExpressTel() {
		return expressTel;
	}

	public String getLogisticTime() {
		return logisticTime;
	}

	public String getLogisticsNo() {
		return logisticsNo;
	}

	public List<LogisticsProgressBean> getProgresses() {
		return progresses;
	}

	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public void setExpressCompanyId(String expressCompanyId) {
		this.expressCompanyId = expressCompanyId;
	}

	public void setExpressTel(String expressTel) {
		this.expressTel = expressTel;
	}

	public void setLogisticTime(String logisticTime) {
		this.logisticTime = logisticTime;
	}

	public void setLogisticsNo(String logisticsNo) {
		this.logisticsNo = logisticsNo;
	}

	public void setProgresses(List<LogisticsProgressBean> progresses) {
		this.progresses = progresses;
	}
}
