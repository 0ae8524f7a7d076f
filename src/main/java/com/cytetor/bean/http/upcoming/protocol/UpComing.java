/*
 * Top-level JSON wrapper of the upcoming response; Gson fills result by its field name.
 */
package com.cytetor.bean.http.upcoming.protocol;

public class UpComing {
	public UpComingResult result;

	public UpComingResult getResult() {
		return result;
	}

	public void setResult(UpComingResult result) {
		this.result = result;
	}

}
