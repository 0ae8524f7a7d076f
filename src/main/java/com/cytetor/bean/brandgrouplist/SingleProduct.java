/*
 * Public-field holder for one product's display data, sale and availability flags, discount and
 * promotion text within a brand group list.
 */
package com.cytetor.bean.brandgrouplist;

public class SingleProduct {
	public String productId;
	public String productName;
	public String imageViewUrl;
	public boolean isNew;
	/** 是否已售罄 */
	public boolean isSellOut;
	/** 是否可用 */
	public boolean available;
	public float disCount;
	public String promotionMsg;
}
