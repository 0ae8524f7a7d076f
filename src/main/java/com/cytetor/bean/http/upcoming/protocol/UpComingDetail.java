/*
 * Holds one upcoming activity as Gson parses it, so field names must match the JSON keys exactly,
 * underscores included. UpComingRequest.copy reads id, name, preview_logo_img, brand_id, shop_id,
 * discount_desc and start_time; the public fields and the getter/setter pairs give the same
 * access.
 */
package com.cytetor.bean.http.upcoming.protocol;

public class UpComingDetail {
	public String id;
	public String cate_id;
	public String name;
	public String promote;
	public String preview_logo_img;
	public String brand_id;
	public String recommend_product_id;
	public String discount_desc;
	public String shop_id;
	public String platform_id;
	/**
	 * For copy's 0/12 hour fallback this must have a space before the time part and a colon after
	 * the hour. copyUpComing skips entries that CommonUtils.parseTimeMillis cannot parse.
	 */
	public String start_time;

	public String getBrand_id() {
		return brand_id;
	}

	public String getCate_id() {
		return cate_id;
	}

	public String getDiscount_desc() {
		return discount_desc;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPlatform_id() {
		return platform_id;
	}

	public String getPreview_logo_img() {
		return preview_logo_img;
	}

	public String getPromote() {
		return promote;
	}

	public String getRecommend_product_id() {
		return recommend_product_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public void setDiscount_desc(String discount_desc) {
		this.discount_desc = discount_desc;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlatform_id(String platform_id) {
		this.platform_id = platform_id;
	}

	public void setPreview_logo_img(String preview_logo_img) {
		this.preview_logo_img = preview_logo_img;
	}

	public void setPromote(String promote) {
		this.promote = promote;
	}

	public void setRecommend_product_id(String recommend_product_id) {
		this.recommend_product_id = recommend_product_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

}
