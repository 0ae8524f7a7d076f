/*
 * A no-argument callback. CountDownTimerTask calls it when the countdown is over.
 */
package com.cytetor.lib.view;

public interface ActionCallback {
	public void onAction();
}
