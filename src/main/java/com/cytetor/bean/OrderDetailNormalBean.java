/*
 * Extends the shared order fields with a list of OrderSubBean entries and four string fields for
 * the buyer's words, the order id and the shop. The new getters follow the base-class rule and
 * replace an empty field with Constant.emptyText in place before returning it. subOrders starts as
 * an empty list and is passed by reference.
 */
package com.cytetor.bean;

import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailNormalBean extends OrderCartBaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays non-null unless setSubOrders is given null; callers that add to the returned list
	 * change this bean directly.
	 */
	private ArrayList<OrderSubBean> subOrders = new ArrayList<OrderSubBean>();
	
	private String buyer_words;
	private String order_id;
	private String shop_id;
	private String shop_name;
	
	public String getBuyer_words() {
		if(CommonUtils.isEmpty(buyer_words)){
			buyer_words = Constant.emptyText;
		}
		return buyer_words;
	}
	public String getOrder_id() {
		if(CommonUtils.isEmpty(order_id)){
			order_id = Constant.emptyText;
		}
		return order_id;
	}
	
	public String getShop_id() {
		if(CommonUtils.isEmpty(shop_id)){
			shop_id = Constant.emptyText;
		}
		return shop_id;
	}
	public String getShop_name() {
		if(CommonUtils.isEmpty(shop_name)){
			shop_name = Constant.emptyText;
		}
		return shop_name;
	}
	public ArrayList<OrderSubBean> getSubOrders() {
		return subOrders;
	}
	public void setBuyer_words(String buyer_words) {
		this.buyer_words = buyer_words;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setSubOrders(ArrayList<OrderSubBean> subOrders) {
		this.subOrders = subOrders;
	}
}
