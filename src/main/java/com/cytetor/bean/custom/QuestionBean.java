/*
 * A question and its answer as plain strings with getters and setters, so entries can be built in
 * code as well as read from a reply.
 */
package com.cytetor.bean.custom;

import java.io.Serializable;

/**
 * 常见问题与解答
 */
public class QuestionBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String question;
	private String answer;

	public String getAnswer() {
		return answer;
	}

	public String getQuestion() {
		return question;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
