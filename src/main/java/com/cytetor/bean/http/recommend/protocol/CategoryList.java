/*
 * Wraps a list of CategoryItem under a result field, with a getter and a setter.
 */
package com.cytetor.bean.http.recommend.protocol;

import java.util.ArrayList;

public class CategoryList {
	public ArrayList<CategoryItem> getResult() {
		return result;
	}

	public void setResult(ArrayList<CategoryItem> result) {
		this.result = result;
	}

	public ArrayList<CategoryItem> result;
}
