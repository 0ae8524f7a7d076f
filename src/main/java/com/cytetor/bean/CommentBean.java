package com.cytetor.bean;

import java.io.Serializable;

/**
 * 商品评论. Gson fills it from the comment list by field name.
 */
public class CommentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String photo;// 用户头像
	private String nickname;
	private String time;
	private String content;// URL编码的评论内容
	/** 0 = hot comment, anything else = new comment */
	private int type;

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}
}
