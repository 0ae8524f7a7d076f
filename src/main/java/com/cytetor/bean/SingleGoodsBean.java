/*
 * Holds one product entry with public fields, mostly strings, plus float prices stored in the
 * smallest currency unit. Getters adapt values for display: the two price getters divide by 100,
 * and most string getters replace an empty field with "" in place. The name, image and promotion
 * text go through CommonUtils.stripHtml. Because the fields are public, code that reads them
 * directly gets the raw stored values and skips all of this.
 */
package com.cytetor.bean;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;

public class SingleGoodsBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;//商品id
	public String shop_id;//商家id
	public String name;//商品名称
	/**
	 * The setter takes the same unit as this field, not the divided value that getD_price returns.
	 */
	public float d_price;//折扣价（分）
	public String d_price_r;//折扣率
	public float m_price;//市场价（分）
	public String img;//图片地址
	public int is_sold_out;//是否下架
	public String type;//活动类型
	public String t_name;
	public String brand_id;
	public String promotion_content;//活动文案
	public String datatime;
	public String s_time;
	public int start_time;
	public String sta;
	public long remoteTime;//服务器时间
	public String sell_num;//已售数量
	/**
	 * Returns the class's serialVersionUID, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getBrand_id() {
		// Writes "" into the field when it is empty, so later direct reads of brand_id see ""
		// rather than null.
		if(CommonUtils.isEmpty(brand_id))
			brand_id = "";
		return brand_id;
	}
	/**
	 * Float division by 100, e.g. a stored 1990 returns 19.9; passing that 19.9 back to setD_price
	 * would then read as 0.199.
	 */
	public float getD_price() {
		return d_price/100;
	}
	public String getD_price_r() {
		if(CommonUtils.isEmpty(d_price_r))
			d_price_r = "";
		return d_price_r;
	}
	public String getDatatime() {
		if(CommonUtils.isEmpty(datatime))
			datatime = "";
		return datatime;
	}
	public String getId() {
		if(CommonUtils.isEmpty(id))
			id = "";
		return id;
	}
	public String getImg() {
		// No empty fallback here: the raw field, possibly null, goes straight to
		// CommonUtils.stripHtml, and the stored value is not changed.
		return CommonUtils.stripHtml(img);
	}
	public int getIs_sold_out() {
		return is_sold_out;
	}
	public float getM_price() {
		return m_price/100;
	}
	public String getName() {
		return CommonUtils.stripHtml(name);
	}
	public String getPromotion_content() {
		return CommonUtils.stripHtml(promotion_content);
	}
	public String getS_time() {
		if(CommonUtils.isEmpty(s_time))
			s_time = "";
		return s_time;
	}
	public String getSell_num() {
		if(CommonUtils.isEmpty(sell_num))
			sell_num = "";
		return sell_num;
	}
	public String getShop_id() {
		if(CommonUtils.isEmpty(shop_id))
			shop_id = "";
		return shop_id;
	}
	public String getSta() {
		if(CommonUtils.isEmpty(sta))
			sta = "";
		return sta;
	}
	public int getStart_time() {
		return start_time;
	}
	public String getT_name() {
		if(CommonUtils.isEmpty(t_name))
			t_name = "";
		return t_name;
	}
	public String getType() {
		if(CommonUtils.isEmpty(type))
			type = "";
		return type;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public void setD_price(float d_price) {
		this.d_price = d_price;
	}
	public void setD_price_r(String d_price_r) {
		this.d_price_r = d_price_r;
	}
	public void setDatatime(String datatime) {
		this.datatime = datatime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setIs_sold_out(int is_sold_out) {
		this.is_sold_out = is_sold_out;
	}
	public void setM_price(float m_price) {
		this.m_price = m_price;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPromotion_content(String promotion_content) {
		this.promotion_content = promotion_content;
	}
	public void setS_time(String s_time) {
		this.s_time = s_time;
	}
	public void setSell_num(String sell_num) {
		this.sell_num = sell_num;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setSta(String sta) {
		this.sta = sta;
	}
	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}
	public void setT_name(String t_name) {
		this.t_name = t_name;
	}
	public void setType(String type) {
		this.type = type;
	}
}
