/*
 * Holds two server strings, serverApi and serverQn, as public fields with plain getters and
 * setters.
 */
package com.cytetor.bean.http.domain.protocol;

public class Domain {
	public String getServerApi() {
		return serverApi;
	}

	public String getServerQn() {
		return serverQn;
	}

	public void setServerApi(String serverApi) {
		this.serverApi = serverApi;
	}

	public void setServerQn(String serverQn) {
		this.serverQn = serverQn;
	}

	public String serverApi;
	public String serverQn;
}
