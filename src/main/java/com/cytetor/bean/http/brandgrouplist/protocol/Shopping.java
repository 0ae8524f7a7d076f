/*
 * Activity header of a brand group reply, which gson fills and copyProductList reads. It carries
 * the name, type, brand id, image, shop url, wish, show_type and the two ready_*_desc times. Each
 * getter and setter only reads or writes its public field, without checks.
 */
package com.cytetor.bean.http.brandgrouplist.protocol;

public class Shopping {
	public String acticity_img;
	/**
	 * Multiplied by 1000 in copyProductList to give ProductList.endTime.
	 */
	public long ready_end_desc;
	/**
	 * Multiplied by 1000 in copyProductList to give ProductList.startTime.
	 */
	public long ready_start_desc;
	public String acticity_brand_id;
	public String acticity_type;
	public String acticity_name;
	/**
	 * Copied unchanged into ProductList.wish.
	 */
	public int wish;
	public String shop_url;
	/**
	 * A value of 1 turns on showBigPic in copyProductList; any other value leaves it off.
	 */
	public int show_type;
	public String getActicity_img() {
		return acticity_img;
	}
	public long getReady_end_desc() {
		return ready_end_desc;
	}
	public long getReady_start_desc() {
		return ready_start_desc;
	}
	public String getActicity_brand_id() {
		return acticity_brand_id;
	}
	public String getActicity_type() {
		return acticity_type;
	}
	public String getActicity_name() {
		return acticity_name;
	}
	public void setActicity_img(String acticity_img) {
		this.acticity_img = acticity_img;
	}
	public void setReady_end_desc(long ready_end_desc) {
		this.ready_end_desc = ready_end_desc;
	}
	public void setReady_start_desc(long ready_start_desc) {
		this.ready_start_desc = ready_start_desc;
	}
	public void setActicity_brand_id(String acticity_brand_id) {
		this.acticity_brand_id = acticity_brand_id;
	}
	public void setActicity_type(String acticity_type) {
		this.acticity_type = acticity_type;
	}
	public void setActicity_name(String acticity_name) {
		this.acticity_name = acticity_name;
	}
	public int getWish() {
		return wish;
	}
	public void setWish(int wish) {
		this.wish = wish;
	}
	public String getShop_url() {
		return shop_url;
	}
	public int getShow_type() {
		return show_type;
	}
	public void setShop_url(String shop_url) {
		this.shop_url = shop_url;
	}
	public void setShow_type(int show_type) {
		this.show_type = show_type;
	}
}
