/*
 * Wraps a list of CategoryItem under result, the same shape as CategoryList.
 */
package com.cytetor.bean.http.recommend.protocol;

import java.util.ArrayList;

public class RecommendList {

	public ArrayList<CategoryItem> getResult() {
		return result;
	}

	public void setResult(ArrayList<CategoryItem> result) {
		this.result = result;
	}

	public ArrayList<CategoryItem> result;

}
