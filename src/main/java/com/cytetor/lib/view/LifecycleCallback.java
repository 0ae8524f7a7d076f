/*
 * Start and end notifications with no arguments or return values.
 */
package com.cytetor.lib.view;

public interface LifecycleCallback {
	public void onStart();
	public void onEnd();
}
