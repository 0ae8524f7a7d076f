/*
 * Holds an order's header (creation time, buyer message, ids, shop name, postage, total and
 * status) and its list of sub-orders. Text getters replace an empty value with Constant.emptyText
 * and store that back in the field. Amount getters fall back to "0" without storing it.
 * getShowStatus turns the status string into an int, with -1 for anything unusable.
 */
package com.cytetor.bean;

import com.cytetor.util.Constant;
import com.cytetor.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单基本信息
 */
public class OrderBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String create_time; // 下单时间
	private String buyer_words; // 买家留言
	private String order_id;
	private String shop_id;
	private String shop_name;
	private String payment_post_amount; // 邮费
	// 订单当前的状态
	private String showStatus;
	private String payment_total_amount; // 付款总金额
	/**
	 * Starts as an empty list, so getOrder_list returns a list on a fresh instance. setOrder_list
	 * can replace it with any value, including null.
	 */
	private ArrayList<OrderSubBean> order_list = new ArrayList<OrderSubBean>();

	public String getBuyer_words() {
		// The placeholder is written into the field, so after this call the field is no longer
		// empty and serialization keeps the placeholder.
		if (CommonUtils.isEmpty(buyer_words)) {
			buyer_words = Constant.emptyText;
		}
		return CommonUtils.stripHtml(buyer_words);
	}

	public String getCreate_time() {
		if (CommonUtils.isEmpty(create_time)) {
			create_time = Constant.emptyText;
		}
		return create_time;
	}

	public String getOrder_id() {
		if (CommonUtils.isEmpty(order_id)) {
			order_id = Constant.emptyText;
		}
		return order_id;
	}

	public ArrayList<OrderSubBean> getOrder_list() {
		return order_list;
	}

	public String getPayment_post_amount() {
		String pay = "0";
		try {
			// The fallback "0" is only returned, never stored, so the field stays empty. The text
			// getters, by contrast, store their placeholder.
			pay = !CommonUtils.isEmpty(payment_post_amount) ? payment_post_amount
					: "0";
		} catch (Exception e) {
		}
		return pay;
	}

	public String getPayment_total_amount() {
		String pay = "0";
		try {
			pay = !CommonUtils.isEmpty(payment_total_amount) ? payment_total_amount
					: "0";
		} catch (Exception e) {
		}
		return pay;
	}

	public String getShop_id() {
		if (CommonUtils.isEmpty(shop_id)) {
			shop_id = Constant.emptyText;
		}
		return shop_id;
	}

	public String getShop_name() {
		if (CommonUtils.isEmpty(shop_name)) {
			shop_name = Constant.emptyText;
		}
		return CommonUtils.stripHtml(shop_name);
	}

	public int getShowStatus() {
		int status = -1;
		try {
			// Trims before parsing, so " 3 " gives 3. A value like "abc" throws
			// NumberFormatException, which is caught and leaves -1. An empty value also gives -1.
			status = !CommonUtils.isEmpty(showStatus) ? Integer
					.valueOf(showStatus.trim()) : -1;
		} catch (Exception e) {
		}
		return status;
	}

	public void setBuyer_words(String buyer_words) {
		this.buyer_words = buyer_words;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_list(ArrayList<OrderSubBean> order_list) {
		this.order_list = order_list;
	}

	public void setPayment_post_amount(String payment_post_amount) {
		this.payment_post_amount = payment_post_amount;
	}

	public void setPayment_total_amount(String payment_total_amount) {
		this.payment_total_amount = payment_total_amount;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setShowStatus(String showStatus) {
		this.showStatus = showStatus;
	}
}
