/*
 * Year level of the topic calendar: a year string with its TopicCalMonthMsg groups;
 * TopicCalendarMsg.result lists these.
 */
package com.cytetor.bean.totaytopics;

import java.util.List;

public class TopicCalYearMsg {
	public String						year;
	public List<TopicCalMonthMsg>	yearlist;

	public String getYear() {
		return year;
	}

	public List<TopicCalMonthMsg> getYearlist() {
		return yearlist;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setYearlist(List<TopicCalMonthMsg> yearlist) {
		this.yearlist = yearlist;
	}

}
