package com.cytetor.bean;

import java.io.Serializable;

/**
 * 测评文章. Gson fills it from the article list by field name.
 */
public class EvaluateArticleBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String img;
	private String title;
	private String url;

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
