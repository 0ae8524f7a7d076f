/*
 * CountListener that passes each reported count to the HomeActivity's setEvaluateBadge.
 */
package com.cytetor.activity;

import com.cytetor.d.CountListener;

class HomeTabListener implements CountListener {

	final HomeActivity activity;

	HomeTabListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCount(int count) {
		activity.setEvaluateBadge(count);
	}

}
