/*
 * Serializable record of one message with public fields for body, message id, time, type, user id
 * and unread flag. Each field has a getter and setter that read or assign it unchanged, except
 * getBody.
 */
package com.cytetor.bean.msg;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;

public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 消息内容
	 */
	public String	body;

	/**
	 * Returns body through CommonUtils.stripHtml on every call and leaves the field as set, so
	 * direct reads of body see the raw text.
	 */
	public String getBody() {
		return CommonUtils.stripHtml(body);
	}

	public String getMsgId() {
		return msgId;
	}

	public int getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public String getUid() {
		return uid;
	}

	public int getUnread() {
		return unread;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	/**
	 * 消息id
	 */
	public String	msgId;

	/**
	 * 时间
	 */
	public int		time;

	/**
	 * 类型
	 */
	public int		type;

	/**
	 * 用户id
	 */
	public String	uid;

	/**
	 * 是否已经读取
	 */
	public int		unread;

}
