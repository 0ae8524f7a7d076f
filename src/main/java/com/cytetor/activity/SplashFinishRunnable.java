/*
 * Runnable that opens the home screen from the splash activity and then finishes the splash
 * activity, so it leaves the back stack.
 */
package com.cytetor.activity;

import com.cytetor.util.ActivityLauncher;

class SplashFinishRunnable implements Runnable {

	final SplashActivity activity;

	SplashFinishRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ActivityLauncher.openHome(activity);
		activity.finish();
	}

}
