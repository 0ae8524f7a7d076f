/*
 * One month group of the topic calendar: a month label string and its list of TopicMainProductMsg
 * entries, nested in TopicCalYearMsg.yearlist.
 */
package com.cytetor.bean.totaytopics;

import java.util.List;

/**
 * for today topics
 */
public class TopicCalMonthMsg {
	public String	month;

	public List<TopicMainProductMsg>	monthlist;

	public String getMonth() {
		return month;
	}

	public List<TopicMainProductMsg> getMonthlist() {
		return monthlist;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setMonthlist(List<TopicMainProductMsg> monthlist) {
		this.monthlist = monthlist;
	}

}
