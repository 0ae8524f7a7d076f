/*
 * Serializable topic summary with a count, picture path, recommendation text and show flag. Only
 * getRecommend changes data on the way out; the other accessors read and write fields directly.
 */
package com.cytetor.bean.home;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;

public class TopicBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int count;
	private String picPath;
	private String recommend;
	/** 是否显示类别*/
	private boolean isShow;
	
	public int getCount() {
		return count;
	}
	public String getPicPath() {
		return picPath;
	}
	public String getRecommend() {
		// Each ^*^ becomes % and the result is written back to the field, so later reads see the
		// replaced text; e.g. "50^*^ off" turns into "50% off" before HTML is stripped.
		if(!CommonUtils.isEmpty(recommend) && recommend.contains("^*^")) {
			recommend = recommend.replace("^*^", "%");
		}
		return CommonUtils.stripHtml(recommend);
	}
	public boolean isShow() {
		return isShow;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
}
