/*
 * Body of the brand group reply. activity holds the header that copyProductList reads, and
 * shopping holds the raw goods entries that it converts into products.
 */
package com.cytetor.bean.http.brandgrouplist.protocol;

import com.cytetor.bean.SingleGoodsBean;

import java.util.ArrayList;

public class BrandGroup {
	public Shopping activity;
	public ArrayList<SingleGoodsBean> shopping;
	public Shopping getActivity() {
		return activity;
	}
	public ArrayList<SingleGoodsBean> getShopping() {
		return shopping;
	}
	public void setActivity(Shopping activity) {
		this.activity = activity;
	}
	public void setShopping(ArrayList<SingleGoodsBean> shopping) {
		this.shopping = shopping;
	}
}
