/*
 * The fields have getters and no setters, so their values come only from deserialization.
 * Quantities and prices stay strings as sent, and the field names keep the reply's underscored
 * keys.
 */
package com.cytetor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 子订单: one goods line of an order. Gson fills it by field name.
 */
public class OrderSubBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sub_order_id;
	private String product_id;
	private String product_name;
	private String product_num;
	private String product_price;
	private String market_price;
	private String small_img;
	/**
	 * Starts as an empty list, so getSpec_notice gives an empty list rather than null when the
	 * reply has no spec_notice key.
	 */
	private ArrayList<SpecNotic> spec_notice = new ArrayList<SpecNotic>();
	/** Constant.AfterSaleStateEnum value, -1 when no after-sale was applied */
	private int aftersaleStatus = -1;

	public int getAftersaleStatus() {
		return aftersaleStatus;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_num() {
		return product_num;
	}

	public String getProduct_price() {
		return product_price;
	}

	public String getSmall_img() {
		return small_img;
	}

	/**
	 * Returns the bean's own list, so changes a caller makes to it change this line's specs.
	 */
	public ArrayList<SpecNotic> getSpec_notice() {
		return spec_notice;
	}

	public String getSub_order_id() {
		return sub_order_id;
	}

	/**
	 * 规格说明, e.g. name "颜色", content "红".
	 */
	public static class SpecNotic implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name;
		private String content;

		public String getContent() {
			return content;
		}

		public String getName() {
			return name;
		}
	}
}
