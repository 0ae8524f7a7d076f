/*
 * Hosts the upcoming-sales list in an UpComingLayout and fetches it through the UpComingRequest
 * singleton. That singleton's queue is set up in onCreate and onResume and stopped in onPause.
 * onReload loads page 0 through UpComingLoadCallback, which drives the loading and body views,
 * while initTitleBar loads pageIndex through UpComingPageCallback for pull gestures.
 */
package com.cytetor.activity.topic;

import android.os.Bundle;
import android.view.View;

import com.cytetor.R;
import com.cytetor.activity.BaseActivity;
import com.cytetor.bean.http.upcoming.UpComingRequest;
import com.cytetor.upcoming.UpComingLayout;

/**
 * 即将开始的抢货的Activity
 */
public class UpComingActivity extends BaseActivity{
	/**
	 * The page to fetch for pull gestures; UpComingRefreshListener changes it, and the callbacks
	 * step it back when a last page is empty.
	 */
	protected int pageIndex = 0;
	protected boolean hasMore = false;

	UpComingLayout layout;

	@Override
	protected void onResume() {
		super.onResume();
		UpComingRequest.getInstance().initRequestQueue(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (layout == null) {
			layout = (UpComingLayout) View
					.inflate(this, R.layout.upcoming_layout, null);
		}

		setShowLoadingFirst(true);
		setContentView(layout);
		setCartIconEnabled(true);
		UpComingRequest.getInstance().initRequestQueue(this);
		setTabName(getResources().getString(R.string.upcomingSales));
		initStatusViews();
		onReload();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UpComingRequest.getInstance().stopRequestQueue();
	}

	private void initStatusViews() {
		layout.setOnPullRefreshListener(new UpComingRefreshListener(this));
	}
	 
	final void initTitleBar() {
		UpComingRequest.getInstance().requestUpComingData(pageIndex,  new UpComingPageCallback(this));
	}

	@Override
	protected void onReload() {	
		// Always asks for page 0, whatever pageIndex holds.
		UpComingRequest.getInstance().requestUpComingData(0 , new UpComingLoadCallback(this));
	}


}
