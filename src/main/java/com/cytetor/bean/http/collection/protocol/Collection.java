package com.cytetor.bean.http.collection.protocol;

/**
 * One favourite as posted in jsonarr by gson: {"id":..,"type":..}.
 */
public class Collection {
	public String id;
	public String type;

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}
}
