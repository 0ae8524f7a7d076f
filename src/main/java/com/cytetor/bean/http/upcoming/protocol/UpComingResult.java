/*
 * Response body: datatime, in seconds, is the reference day for labels, and an activity list of
 * exactly 200 sets hasMore.
 */
package com.cytetor.bean.http.upcoming.protocol;

import java.util.ArrayList;

public class UpComingResult {
	public long datatime;
	public ArrayList<UpComingDetail> activity;

	public ArrayList<UpComingDetail> getActivity() {
		return activity;
	}

	public long getDatatime() {
		return datatime;
	}

	public void setActivity(ArrayList<UpComingDetail> activity) {
		this.activity = activity;
	}

	public void setDatatime(long datatime) {
		this.datatime = datatime;
	}

}
