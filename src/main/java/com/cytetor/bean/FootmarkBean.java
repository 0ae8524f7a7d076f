package com.cytetor.bean;

import java.io.Serializable;

/**
 * 足迹: a row of t_footmark. content is the goods detail reply as received.
 */
public class FootmarkBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;// 商品ID
	private String content;
	private String path;// 商品图片的本地路径
	private long time;

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public long getTime() {
		return time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
