/*
 * Serializable record of one pushed message: id, title, numeric type with its display name, copy,
 * time, body, user id and unread flag, all public fields. Accessors read or assign the fields
 * unchanged, except getBody, which passes body through CommonUtils.stripHtml.
 */
package com.cytetor.bean.pushmsg;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;

public class PushMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 消息内容
	 */
	public String	body;
	/**
	 * 消息copy
	 */
	public String	copy;
	/**
	 * 消息id
	 */
	public String	msgId;
	/**
	 * 时间
	 */
	public long	time;
	/**
	 * 标题
	 */
	public String	title;
	/**
	 * 标题类型
	 */
	public int		type;
	/**
	 * 标题名字
	 */
	public String	type_name;
	/**
	 * 用户id
	 */
	public String	uid;
	/**
	 * 是否已经读取
	 */
	public int		unread;

	/**
	 * Stripping runs on each call and never writes back, so the field and default serialization
	 * keep the body as it was set.
	 */
	public String getBody() {
		return CommonUtils.stripHtml(body);
	}

	public String getCopy() {
		return copy;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getType_name() {
		return type_name;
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

	public void setCopy(String copy) {
		this.copy = copy;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so body is printed raw, without the stripping that getBody
		// applies.
		return "PushMessage [msgId=" + msgId + ", title=" + title + ", type=" + type + ", type_name=" + type_name + ", copy=" + copy
				+ ", time=" + time + ", body=" + body + ", uid=" + uid + ", unread=" + unread + "]";
	}

}
