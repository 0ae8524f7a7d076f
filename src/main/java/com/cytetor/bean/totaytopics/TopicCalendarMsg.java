/*
 * Root of the calendar tree: result lists years, each year lists months, and each month lists
 * products.
 */
package com.cytetor.bean.totaytopics;

import java.util.List;

/**
 * for today topics
 */
public class TopicCalendarMsg {
	public List<TopicCalYearMsg>	result;

	public List<TopicCalYearMsg> getResult() {
		return result;
	}

	public void setResult(List<TopicCalYearMsg> result) {
		this.result = result;
	}

}
