/*
 * Serializable container for home header data: five separate TopicBean slots (best, discount, hot,
 * new, unstart) plus a list of MainTopicBean entries. Each field has its own getter and setter
 * with no checks, so any slot stays null until it is set.
 */
package com.cytetor.bean.home;

import java.io.Serializable;
import java.util.List;

public class HomeHeaderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private TopicBean bestTopic;
	private TopicBean discountTopic;
	private TopicBean hotTopic;
	private TopicBean newTopic;
	private TopicBean unstartTopic;
	/**
	 * Unlike the five single-topic slots this is a list, and its getter hands back the stored
	 * reference itself.
	 */
	private List<MainTopicBean> mainTopics;
	
	public TopicBean getBestTopic() {
		return bestTopic;
	}
	public TopicBean getDiscountTopic() {
		return discountTopic;
	}
	public TopicBean getHotTopic() {
		return hotTopic;
	}
	public List<MainTopicBean> getMainTopics() {
		return mainTopics;
	}
	public TopicBean getNewTopic() {
		return newTopic;
	}
	public TopicBean getUnstartTopic() {
		return unstartTopic;
	}
	public void setBestTopic(TopicBean bestTopic) {
		this.bestTopic = bestTopic;
	}
	public void setDiscountTopic(TopicBean discountTopic) {
		this.discountTopic = discountTopic;
	}
	public void setHotTopic(TopicBean hotTopic) {
		this.hotTopic = hotTopic;
	}
	public void setMainTopics(List<MainTopicBean> mainTopics) {
		this.mainTopics = mainTopics;
	}
	public void setNewTopic(TopicBean newTopic) {
		this.newTopic = newTopic;
	}
	public void setUnstartTopic(TopicBean unstartTopic) {
		this.unstartTopic = unstartTopic;
	}
	
}
