/*
 * One contact row made of five strings, each with a getter and a setter. Unlike the other custom
 * beans it is not Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.cytetor.bean.custom;

/**
 * 人工客服的一种联系方式; type "phone" rows can be dialled.
 */
public class StaffServiceBean {
	private String name;
	private String hint;
	private String content;
	private String tip;
	private String type;

	public String getContent() {
		return content;
	}

	public String getHint() {
		return hint;
	}

	public String getName() {
		return name;
	}

	public String getTip() {
		return tip;
	}

	public String getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setType(String type) {
		this.type = type;
	}
}
