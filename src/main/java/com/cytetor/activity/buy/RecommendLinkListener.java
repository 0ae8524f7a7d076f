/*
 * Opens a recommended link in the web view under the recommend title; the path list passed
 * alongside is ignored, and only the URL is used.
 */
package com.cytetor.activity.buy;

import com.cytetor.R;
import com.cytetor.d.StringListListener;
import com.cytetor.util.ActivityLauncher;

import java.util.LinkedList;

class RecommendLinkListener implements StringListListener {

	final GoodDetailActivity activity;

	RecommendLinkListener(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStringList(LinkedList<String> paths, String url) {
		ActivityLauncher.openWebView(activity, activity.getResources().getString(R.string.title_webview_recommend), url);
	}

}
