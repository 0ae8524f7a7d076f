/*
 * Holds one item of a category list as parsed from JSON, with snake_case public fields and
 * matching getters and setters. RecommendRequest.copyCategoryList reads most fields: left_datetime
 * is multiplied by 1000 and decides whether the item is kept, is_today_start values 1 and 2 set
 * isNew, and top_img is resolved into the picture URL. logo_img is not read there.
 */
package com.cytetor.bean.http.recommend.protocol;

public class CategoryItem {
	public String discount;
	public String id;
	public int is_today_start;
	public long left_datetime;
	public String logo_img;
	public String name;
	public String shop_id;
	public String top_img;

	public String getDiscount() {
		return discount;
	}

	public String getId() {
		return id;
	}

	public int getIs_today_start() {
		return is_today_start;
	}

	public long getLeft_datetime() {
		return left_datetime;
	}

	public String getLogo_img() {
		return logo_img;
	}

	public String getName() {
		return name;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getTop_img() {
		return top_img;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_today_start(int is_today_start) {
		this.is_today_start = is_today_start;
	}

	public void setLeft_datetime(long left_datetime) {
		this.left_datetime = left_datetime;
	}

	public void setLogo_img(String logo_img) {
		this.logo_img = logo_img;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setTop_img(String top_img) {
		this.top_img = top_img;
	}

}
