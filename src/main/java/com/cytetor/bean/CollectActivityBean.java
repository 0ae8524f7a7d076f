/*
 * Holds one collected activity record as plain serializable fields, with two computed views. The
 * activity name goes through CommonUtils.stripHtml on each read, and isOperatorGood classifies the
 * shop id. Instances sort newest first by create_time through compareTo, so a collection passed to
 * Collections.sort or a sorted set comes out in descending creation order.
 */
package com.cytetor.bean;

import android.annotation.SuppressLint;

import com.cytetor.util.CommonUtils;

import java.io.Serializable;

public class CollectActivityBean implements Serializable,Comparable<CollectActivityBean> {

	private static final long serialVersionUID = 1L;
	private String activityId;
	private String activityName;
	private String shopId;
	/**
	 * Sort key for compareTo. It is stored as a long, while startTime, endTime and remoteTime are
	 * strings.
	 */
	private long create_time;
	private String status;
	private String discount; // 折扣
	private String img;
	private String startTime; // 开始时间
	private String endTime; // 结束时间
	private String remoteTime; // 远程服务器时间
	private boolean isNew; // 是否为新信息

	@SuppressLint("UseValueOf")
	@Override
	public int compareTo(CollectActivityBean another) {
		// Compares the other object's time with this one's, which reverses natural order: with
		// this at 100 and another at 200 the result is 1, so this sorts after the newer item.
		return new Long(another.getCreate_time()).compareTo(new Long(this
				.getCreate_time()));
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		// The stored name stays raw. Stripping happens on every call and is not written back.
		return CommonUtils.stripHtml(activityName);
	}

	public long getCreate_time() {
		return create_time;
	}

	public String getDiscount() {
		return discount;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getImg() {
		return img;
	}

	public String getRemoteTime() {
		return remoteTime;
	}

	public String getShopId() {
		return shopId;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isOperatorGood() {
		// True only when shopId is non-empty by CommonUtils.isEmpty and is exactly "0" or
		// "000000". Values such as "00" or " 0" give false.
		return !CommonUtils.isEmpty(shopId)
				&& ("0".equals(shopId) || "000000".equals(shopId)) ? true
				: false;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setRemoteTime(String remoteTime) {
		this.remoteTime = remoteTime;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
