/*
 * A named category that holds its list of QuestionBean entries. setQuestions keeps the list it is
 * given without copying it, and the list is null until it is set or filled.
 */
package com.cytetor.bean.custom;

import java.io.Serializable;
import java.util.List;

/**
 * 客服问题分类, a child of RootCustomBean.
 */
public class SubCostomBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private List<QuestionBean> questions;

	public String getName() {
		return name;
	}

	public List<QuestionBean> getQuestions() {
		return questions;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuestions(List<QuestionBean> questions) {
		this.questions = questions;
	}
}
