/*
 * Holds one top entry; copyCarouseList skips it unless both top_cateid and top_url are non-null,
 * then resolves top_url.
 */
package com.cytetor.bean.http.recommend.protocol;

public class Top {
	public String getTop_cateid() {
		return top_cateid;
	}

	public String getTop_url() {
		return top_url;
	}

	public void setTop_cateid(String top_cateid) {
		this.top_cateid = top_cateid;
	}

	public void setTop_url(String top_url) {
		this.top_url = top_url;
	}

	public String top_cateid;
	public String top_url;
}
