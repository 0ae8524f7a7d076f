/*
 * Runnable that opens the message center when LoginSession reports a logged-in user, and otherwise
 * calls openLoginForResult with 1015.
 */
package com.cytetor.activity;

import android.content.Context;

import com.cytetor.f.LoginSession;
import com.cytetor.util.ActivityLauncher;

class NetworkCheckRunnable implements Runnable {

	final HomeActivity activity;

	private final Context context;

	NetworkCheckRunnable(HomeActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void run() {
		if (LoginSession.isLoggedIn(context)) {
			ActivityLauncher.openMessageCenter(activity);
		} else {
			// This branch is passed the separate context, while the logged-in branch is passed the
			// activity; both come from the constructor.
			ActivityLauncher.openLoginForResult(context, 1015);
		}
	}

}
