/*
 * Extends the goods record with a creation time and a remote time string. Instances sort newest
 * first by create_time.
 */
package com.cytetor.bean;

import android.annotation.SuppressLint;

import java.io.Serializable;

public class CollectGoodsBean extends GoodsBean implements Serializable,Comparable<CollectGoodsBean> {

	private static final long serialVersionUID = 1L;
	private long create_time;
	private String remoteTime;
	
	@SuppressLint("UseValueOf")
	@Override
	public int compareTo(CollectGoodsBean another) {
		// Reversed comparison: another at 200 against this at 100 yields 1, which places this
		// after the newer record.
		return new Long(another.getCreate_time()).compareTo(new Long(this.getCreate_time()));
	}
	
	public long getCreate_time() {
		return create_time;
	}
	
	public String getRemoteTime() {
		return remoteTime;
	}
	
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	
	public void setRemoteTime(String remoteTime) {
		this.remoteTime = remoteTime;
	}
}
