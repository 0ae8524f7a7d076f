/*
 * Top-level wrapper filled by gson from the brand group reply; result holds the body.
 */
package com.cytetor.bean.http.brandgrouplist.protocol;

public class BrandGroupResult {
	public BrandGroup result;

	public BrandGroup getResult() {
		return result;
	}

	public void setResult(BrandGroup result) {
		this.result = result;
	}
	
}
