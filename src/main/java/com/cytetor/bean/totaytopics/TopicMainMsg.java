/*
 * Holds the flat product list under result.
 */
package com.cytetor.bean.totaytopics;

import java.util.ArrayList;

/**
 * for today topics
 */
public class TopicMainMsg {
	
	public ArrayList<TopicMainProductMsg> result;

	public ArrayList<TopicMainProductMsg> getResult() {
		return result;
	}

	public void setResult(ArrayList<TopicMainProductMsg> result) {
		this.result = result;
	}
	
	/**
	 * Delegates to the list, so while result is still null this throws NullPointerException.
	 */
	@Override
	public String toString() {
		return result.toString();
	}
}
