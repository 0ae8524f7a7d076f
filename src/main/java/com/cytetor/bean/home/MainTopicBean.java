/*
 * Only pid and picPath have getters. pname, date and index can be written, through setters or
 * deserialization, but this class never reads them back.
 */
package com.cytetor.bean.home;

import java.io.Serializable;

/**
 * 首页今日主题 (an entry of todaymain).
 */
public class MainTopicBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pid;
	private String pname;
	private String picPath;
	private String date;
	/** location_part: the slot on the home header */
	private int index;

	public String getPicPath() {
		return picPath;
	}

	public String getPid() {
		return pid;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}
}
