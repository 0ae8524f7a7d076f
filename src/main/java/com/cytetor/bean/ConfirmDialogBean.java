/*
 * Carries the text for a confirmation dialog: a title, a message and labels for left, right and
 * middle buttons, with nothing beyond getters and setters.
 */
package com.cytetor.bean;

import java.io.Serializable;

/**
 * Every field starts null, so any text never set reads back as null.
 */
public class ConfirmDialogBean implements Serializable{
	private static final long serialVersionUID = 1L;
	//标题
	private String title;
	//消息内容
	private String message;
	//左边按钮内容
	private String leftBtnTip;
	//右边按钮内容
	private String rightBtnTip;
	//中间按钮内容
	private String middleBtnTip;
	/**
	 * @return the middleBtnTip
	 */
	public String getMiddleBtnTip() {
		return middleBtnTip;
	}
	public String getLeftBtnTip() {
		return leftBtnTip;
	}
	public String getMessage() {
		return message;
	}
	public String getRightBtnTip() {
		return rightBtnTip;
	}
	public String getTitle() {
		return title;
	}
	public void setLeftBtnTip(String leftBtnTip) {
		this.leftBtnTip = leftBtnTip;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMiddleBtnTip(String middleBtnTip) {
		this.middleBtnTip = middleBtnTip;
	}
	public void setRightBtnTip(String rightBtnTip) {
		this.rightBtnTip = rightBtnTip;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
