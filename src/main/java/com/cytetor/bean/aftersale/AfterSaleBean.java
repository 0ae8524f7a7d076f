/*
 * Serializable record of one after-sale request on a sub-order: the reason and description given,
 * status codes and texts with their times, closing details, refund amounts, merchant and
 * third-party ruling notes, the goods item, the return address and the logistics track. It has no
 * behaviour beyond accessors, so whoever builds it sets state field by field and readers get it
 * back the same way. Free-text getters (reason, description, comments, status texts, refund note,
 * result) return CommonUtils.stripHtml of the stored value, while ids, times, numbers and
 * references come back as stored. ReturnGoodBean extends it and overrides the return-address
 * accessors.
 */
package com.cytetor.bean.aftersale;

import com.cytetor.bean.address.AddressBean;
import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.util.CommonUtils;

import java.io.Serializable;

/**
 * 申请售后实体类（基类）
 */
public class AfterSaleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Most String fields start as "", so their plain getters return an empty string until a setter
	 * stores null. afterSaleType, evidence_1, evidence_2, isRefereeAgree, isShopAgree, the two
	 * process times and result have no initializer and start as null.
	 */
	private String subOrderId = "";// 子订单id
	private String afterSaleId = "";// 申请售后ID
	private String applyTime = "";// 发出申请时间
	private String applyReason = "";// 申请原因
	private String applyDescription = "";// 申请描述
	private String statusTime = "";// 状态时间
	private String statusExplainShort = "";// 状态简短描述
	private String statusDescription = "";// 状态说明
	private String closeTime = "";// 关闭时间
	private String closeReson = "";// 关闭原因
	private String refundMondyInfo = "";// 退款金额说明
	private String afterSaleType;// 售后类型
	private String closeComment = "";// 关闭说明
	/**
	 * Money is held in double: refundFeeMoney and refundMoney default to 0.0, and binary floating
	 * point stores most decimal amounts such as 0.1 only approximately, so sums and equality
	 * checks need rounding.
	 */
	private double refundFeeMoney;// 手续费
	/**
	 * afterSaleStatus, subStatus and subOrderStatus are separate int codes that default to 0;
	 * nothing here relates them to one another or limits their range.
	 */
	private int afterSaleStatus;// 售后单状态
	private String alipayAccount = "";// 支付宝账号
	private String shopComment = "";// 商家备注
	private String refereeComment = "";// 第三方裁决说明
	private LogisticsBean logistics;// 物流轨迹
	private AddressBean returnGoodAddress;// 收件地址
	private CartGoodsBean cartGood;// 商品信息
	private int subStatus;// 子单状态
	/**
	 * systemTime is a long that defaults to 0L and sits beside the String time fields with no
	 * conversion between them.
	 */
	private long systemTime = 0L;// 系统时间
	private String evidence_1;// 申请售后证据1
	private String evidence_2;// 申请售后证据2
	private double refundMoney;// 退款金额
	/**
	 * isRefereeAgree and isShopAgree are Strings, not booleans, so their accessors
	 * isRefereeAgree() and isShopAgree() return String; the matching setters are setRefereeAgree
	 * and setShopAgree.
	 */
	private String isRefereeAgree;// 是否同意第三方裁决
	private String isShopAgree;// 是否同意商家处理结果
	private String shopProcessTime;// 商家处理时间
	private String refereeProcessTime;// 第三方裁决时间
	private int paymentType;
	private int subOrderStatus;
	private boolean isRefund;
	private String result;

	/**
	 * True only when paymentType is exactly 1; every other value, including the default 0, gives
	 * false.
	 */
	private boolean isCashOnDelivery() {
		return paymentType == 1;
	}
	public String getAfterSaleId() {
		return afterSaleId;
	}

	public int getAfterSaleStatus() {
		return afterSaleStatus;
	}

	public String getAfterSaleType() {
		return afterSaleType;
	}

	public String getAlipayAccount() {
		return alipayAccount;
	}

	public String getApplyDescription() {
		return CommonUtils.stripHtml(applyDescription);
	}

	public String getApplyReason() {
		return CommonUtils.stripHtml(applyReason);
	}

	public String getApplyTime() {
		return applyTime;
	}

	public CartGoodsBean getCartGood() {
		return cartGood;
	}

	public String getCloseComment() {
		return CommonUtils.stripHtml(closeComment);
	}

	public String getCloseReson() {
		return CommonUtils.stripHtml(closeReson);
	}

	public String getCloseTime() {
		return closeTime;
	}

	public String getEvidence_1() {
		return evidence_1;
	}

	public String getEvidence_2() {
		return evidence_2;
	}

	/**
	 * isRefund defaults to false; this getter is named getIsRefund while its setter is setRefund.
	 */
	public boolean getIsRefund() {
		return isRefund;
	}

	// 物流信息
	public LogisticsBean getLogistics() {
		return logistics;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public String getRefereeComment() {
		return CommonUtils.stripHtml(refereeComment);
	}

	public String getRefereeProcessTime() {
		return refereeProcessTime;
	}

	public double getRefundFeeMoney() {
		return refundFeeMoney;
	}

	public String getRefundMondyInfo() {
		return CommonUtils.stripHtml(refundMondyInfo);
	}

	public double getRefundMoney() {
		return refundMoney;
	}

	/**
	 * result has no initializer, so this getter hands null to CommonUtils.stripHtml until
	 * setResult is called.
	 */
	public String getResult() {
		return CommonUtils.stripHtml(result);
	}

	/**
	 * ReturnGoodBean overrides this getter and its setter to use its own field, so on such an
	 * instance these accessors never touch the field declared here.
	 */
	public AddressBean getReturnGoodAddress() {
		return returnGoodAddress;
	}

	public String getShopComment() {
		return CommonUtils.stripHtml(shopComment);
	}

	public String getShopProcessTime() {
		return shopProcessTime;
	}

	public String getStatusDescription() {
		return CommonUtils.stripHtml(statusDescription);
	}

	public String getStatusExplainShort() {
		return CommonUtils.stripHtml(statusExplainShort);
	}

	public String getStatusTime() {
		return statusTime;
	}

	public String getSubOrderId() {
		return subOrderId;
	}

	public int getSubOrderStatus() {
		return subOrderStatus;
	}

	public int getSubStatus() {
		return subStatus;
	}

	public long getSystemTime() {
		return systemTime;
	}

	public String isRefereeAgree() {
		return isRefereeAgree;
	}

	public String isShopAgree() {
		return isShopAgree;
	}

	public void setAfterSaleId(String afterSaleId) {
		this.afterSaleId = afterSaleId;
	}

	public void setAfterSaleStatus(int afterSaleStatus) {
		this.afterSaleStatus = afterSaleStatus;
	}

	public void setAfterSaleType(String afterSaleType) {
		this.afterSaleType = afterSaleType;
	}

	public void setAlipayAccount(String alipayAccount) {
		this.alipayAccount = alipayAccount;
	}

	public void setApplyDescription(String applyDescription) {
		this.applyDescription = applyDescription;
	}

	public void setApplyReason(String applyReason) {
		this.applyReason = applyReason;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public void setCartGood(CartGoodsBean cartGood) {
		this.cartGood = cartGood;
	}

	public void setCloseComment(String closeComment) {
		this.closeComment = closeComment;
	}

	public void setCloseReson(String closeReson) {
		this.closeReson = closeReson;
	}

	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public void setEvidence_1(String evidence_1) {
		this.evidence_1 = evidence_1;
	}

	public void setEvidence_2(String evidence_2) {
		this.evidence_2 = evidence_2;
	}

	public void setLogistics(LogisticsBean logistics) {
		this.logistics = logistics;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public void setRefereeAgree(String isRefereeAgree) {
		this.isRefereeAgree = isRefereeAgree;
	}

	public void setRefereeComment(String refereeComment) {
		this.refereeComment = refereeComment;
	}

	public void setRefereeProcessTime(String refereeProcessTime) {
		this.refereeProcessTime = refereeProcessTime;
	}

	public void setRefund(boolean isRefund) {
		this.isRefund = isRefund;
	}

	public void setRefundFeeMoney(double refundFeeMoney) {
		this.refundFeeMoney = refundFeeMoney;
	}

	public void setRefundMondyInfo(String refundMondyInfo) {
		this.refundMondyInfo = refundMondyInfo;
	}

	public void setRefundMoney(double refundMoney) {
		this.refundMoney = refundMoney;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setReturnGoodAddress(AddressBean returnGoodAddress) {
		this.returnGoodAddress = returnGoodAddress;
	}

	public void setShopAgree(String isShopAgree) {
		this.isShopAgree = isShopAgree;
	}

	public void setShopComment(String shopComment) {
		this.shopComment = shopComment;
	}

	public void setShopProcessTime(String shopProcessTime) {
		this.shopProcessTime = shopProcessTime;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public void setStatusExplainShort(String statusExplainShort) {
		this.statusExplainShort = statusExplainShort;
	}

	public void setStatusTime(String statusTime) {
		this.statusTime = statusTime;
	}

	public void setSubOrderId(String subOrderId) {
		this.subOrderId = subOrderId;
	}

	public void setSubOrderStatus(int subOrderStatus) {
		this.subOrderStatus = subOrderStatus;
	}

	public void setSubStatus(int subStatus) {
		this.subStatus = subStatus;
	}

	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}
}
