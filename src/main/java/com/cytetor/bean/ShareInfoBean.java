/*
 * Carries the content of one share action: text, title, target link, a type code, one local image,
 * one or several remote images and an operator flag. The constructor fills appName from the
 * app_name string resource of CytetorApplication's context. appName has no setter, so that value
 * is fixed for each instance. Other fields start null, 0 or false until set.
 */
package com.cytetor.bean;

import com.cytetor.R;
import com.cytetor.app.CytetorApplication;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private int type;
	private String title;
	private String mRemoteImg;
	private ArrayList<String> mRemoteImgs;
	private String mLocalImg;
	private String appName;
	private String targetUrl;
	
	private boolean isOperator;

	/**
	 * Needs CytetorApplication.getAppContext() to return a context at call time. Deserialization
	 * does not run this constructor and restores appName from the stream instead.
	 */
	public ShareInfoBean() {
		super();
		this.appName = CytetorApplication.getAppContext().getString(R.string.app_name);
	}

	public String getAppName() {
		return appName;
	}

	public String getContent() {
		return content;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getmLocalImg() {
		return mLocalImg;
	}
	
	public String getmRemoteImg() {
		return mRemoteImg;
	}
	
	public ArrayList<String> getmRemoteImgs() {
		return mRemoteImgs;
	}

	public boolean isOperator() {
		return isOperator;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOperator(boolean isOperator) {
		this.isOperator = isOperator;
	}
	
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setmLocalImg(String mLocalImg) {
		this.mLocalImg = mLocalImg;
	}

	public void setmRemoteImg(String mRemoteImg) {
		this.mRemoteImg = mRemoteImg;
	}
	
	public void setmRemoteImgs(ArrayList<String> mRemoteImgs) {
		this.mRemoteImgs = mRemoteImgs;
	}
}
