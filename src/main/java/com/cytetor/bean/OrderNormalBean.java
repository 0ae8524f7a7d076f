/*
 * Keeps its own copy of order fields on a subclass of OrderBaseBean, with getters that substitute
 * defaults for empty values. Text getters write Constant.emptyText back into their field when
 * CommonUtils.isEmpty reports it empty. The two int getters parse trimmed text and fall back to
 * -1. The create-time and show-status accessors override OrderBaseBean methods, so code holding an
 * OrderBaseBean reference reads and writes the fields declared here. Unlike OrderCartBaseBean, the
 * address and receiver getters return the stored text without CommonUtils.stripHtml.
 */
package com.cytetor.bean;

import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

public class OrderNormalBean extends OrderBaseBean {
	private static final long serialVersionUID = 1L;
	/**
	 * These private fields are distinct from any field OrderBaseBean declares, so a value set here
	 * is visible only through these accessors.
	 */
	private String create_time;
	private String logistics_code;
	private String logistics_id;
	private String logistics_time;
	private String pay_time;
	private String payment_product_amount;
	private String payment_type;
	private String post_addr;
	private String post_code;
	private String post_receiver;
	private String post_telephone;
	private String refund_success_num;
	private String showStatus;
	private String sub_order_num;
	/**
	 * The fallback sticks: once read while empty, the field holds Constant.emptyText until
	 * setCreate_time is called again.
	 */
	@Override
	public String getCreate_time() {
		if(CommonUtils.isEmpty(create_time)){
			create_time = Constant.emptyText;
		}
		return create_time;
	}
	@Override
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getLogistics_code() {
		if(CommonUtils.isEmpty(logistics_code)){
			logistics_code = Constant.emptyText;
		}
		return logistics_code;
	}
	public void setLogistics_code(String logistics_code) {
		this.logistics_code = logistics_code;
	}
	public String getLogistics_id() {
		if(CommonUtils.isEmpty(logistics_id)){
			logistics_id = Constant.emptyText;
		}
		return logistics_id;
	}
	public void setLogistics_id(String logistics_id) {
		this.logistics_id = logistics_id;
	}
	public String getLogistics_time() {
		if(CommonUtils.isEmpty(logistics_time)){
			logistics_time = Constant.emptyText;
		}
		return logistics_time;
	}
	public void setLogistics_time(String logistics_time) {
		this.logistics_time = logistics_time;
	}
	public String getPay_time() {
		if(CommonUtils.isEmpty(pay_time)){
			pay_time = Constant.emptyText;
		}
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public String getPayment_product_amount() {
		if(CommonUtils.isEmpty(payment_product_amount)){
			payment_product_amount = Constant.emptyText;
		}
		return payment_product_amount;
	}
	public void setPayment_product_amount(String payment_product_amount) {
		this.payment_product_amount = payment_product_amount;
	}
	/**
	 * Trims before parsing, so " 1 " yields 1. Null, empty, non-numeric or out-of-int-range text
	 * yields -1, and the exception is discarded.
	 */
	public int getPayment_type() {
		int result = -1;
		try {
			if(!CommonUtils.isEmpty(payment_type)){
				result = Integer.valueOf(payment_type.trim());
			}
		} catch (Exception e) {
		}
		return result;
	}
	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}
	/**
	 * Returned as stored, with no HTML stripping, so any markup in the address reaches the caller
	 * unchanged.
	 */
	public String getPost_addr() {
		if(CommonUtils.isEmpty(post_addr)){
			post_addr = Constant.emptyText;
		}
		return post_addr;
	}
	public void setPost_addr(String post_addr) {
		this.post_addr = post_addr;
	}
	public String getPost_code() {
		if(CommonUtils.isEmpty(post_code)){
			post_code = Constant.emptyText;
		}
		return post_code;
	}
	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}
	public String getPost_receiver() {
		if(CommonUtils.isEmpty(post_receiver)){
			post_receiver = Constant.emptyText;
		}
		return post_receiver;
	}
	public void setPost_receiver(String post_receiver) {
		this.post_receiver = post_receiver;
	}
	public String getPost_telephone() {
		if(CommonUtils.isEmpty(post_telephone)){
			post_telephone = Constant.emptyText;
		}
		return post_telephone;
	}
	public void setPost_telephone(String post_telephone) {
		this.post_telephone = post_telephone;
	}
	public String getRefund_success_num() {
		if(CommonUtils.isEmpty(refund_success_num)){
			refund_success_num = Constant.emptyText;
		}
		return refund_success_num;
	}
	public void setRefund_success_num(String refund_success_num) {
		this.refund_success_num = refund_success_num;
	}
	/**
	 * Same parsing as getPayment_type: "3" gives 3, and "" or "x" gives -1.
	 */
	@Override
	public int getShowStatus() {
		int result = -1;
		try {
			if(!CommonUtils.isEmpty(showStatus)){
				result = Integer.valueOf(showStatus.trim());
			}
		} catch (Exception e) {
		}
		return result;
	}
	@Override
	public void setShowStatus(String showStatus) {
		this.showStatus = showStatus;
	}
	public String getSub_order_num() {
		if(CommonUtils.isEmpty(sub_order_num)){
			sub_order_num = Constant.emptyText;
		}
		return sub_order_num;
	}
	public void setSub_order_num(String sub_order_num) {
		this.sub_order_num = sub_order_num;
	}
}
