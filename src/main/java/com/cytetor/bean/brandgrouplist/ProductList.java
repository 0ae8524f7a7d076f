/*
 * Holds one brand group's activity data: its start and end times, shop link, images and flags,
 * plus a UniqueArrayList of http SingleProduct entries and a hasMore flag.
 */
package com.cytetor.bean.brandgrouplist;

import com.cytetor.lib.UniqueArrayList;

public class ProductList {
	public String type;
	public UniqueArrayList<com.cytetor.bean.http.SingleProduct> productList;
	public int wish;
	public long endTime;
	public long startTime;
	public String shopUrl;
	public String activityId;
	public String acitivityName;
	public String activityImg;
	public boolean showBigPic;
	public boolean hasMore;
	public String brandId;
}
