/*
 * Title-bar left-click action that routes the tap into MessageCenterActivity's own back handling.
 */
package com.cytetor.activity.messagecenter;

class BackPressRunnable implements Runnable {
	
	final MessageCenterActivity activity;
   BackPressRunnable(MessageCenterActivity messageCenterActivity) {
		this.activity = messageCenterActivity;
	}

	@Override
	public void run() {
		activity.onBackPressed();
	}
}
