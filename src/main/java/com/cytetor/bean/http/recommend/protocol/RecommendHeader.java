/*
 * Holds the header's cate and top lists; HeaderDataCallback stores cate in Constant and copies
 * both into a RecommendHeaderBean.
 */
package com.cytetor.bean.http.recommend.protocol;

import java.util.ArrayList;

public class RecommendHeader {

	public ArrayList<Cate> getCate() {
		return cate;
	}

	public ArrayList<Top> getTop() {
		return top;
	}

	public void setCate(ArrayList<Cate> cate) {
		this.cate = cate;
	}

	public void setTop(ArrayList<Top> top) {
		this.top = top;
	}

	public ArrayList<Cate> cate;
	public ArrayList<Top> top;

}
