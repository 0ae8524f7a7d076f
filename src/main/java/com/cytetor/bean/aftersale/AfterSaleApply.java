/*
 * Serializable holder for the data offered before an after-sale request is made: a fee note, the
 * list of selectable reasons and the maximum amount that can be refunded.
 */
package com.cytetor.bean.aftersale;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 申请售后基本信息
 */
public class AfterSaleApply implements Serializable {

	private static final long serialVersionUID = 1L;
	private String feeInfo;// 费用说明
	private List<AfterSaleReason> reasons;// 售后原因
	/**
	 * refundMoney is kept as a String, not a number, and both it and feeInfo are read back through
	 * CommonUtils.stripHtml.
	 */
	private String refundMoney;// 最高可退款额度

	public String getFeeInfo() {
		return CommonUtils.stripHtml(feeInfo);
	}

	public List<AfterSaleReason> getReasons() {
		return reasons;
	}

	public String getRefundMoney() {
		return CommonUtils.stripHtml(refundMoney);
	}

	public void setFeeInfo(String feeInfo) {
		this.feeInfo = feeInfo;
	}

	public void setReasons(List<AfterSaleReason> reasons) {
		this.reasons = reasons;
	}

	public void setRefundMoney(String refundMoney) {
		this.refundMoney = refundMoney;
	}

}
