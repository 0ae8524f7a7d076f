/*
 * Serializable single step of a logistics track: when it happened, what happened and who handled
 * it.
 */
package com.cytetor.bean.aftersale;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;

/**
 * 物流的各个流程实体类
 */
public class LogisticsProgressBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * operatorTime and content are read through CommonUtils.stripHtml, operatorer is returned as
	 * stored, and all three start as null.
	 */
	private String operatorTime;// 时间
	private String content;// 描述信息
	private String operatorer;// 操作人

	public String getContent() {
		return CommonUtils.stripHtml(content);
	}

	public String getOperatorTime() {
		return CommonUtils.stripHtml(operatorTime);
	}

	public String getOperatorer() {
		return operatorer;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOperatorTime(String operatorTime) {
		this.operatorTime = operatorTime;
	}

	public void setOperatorer(String operatorer) {
		this.operatorer = operatorer;
	}
}
