/*
 * Runs on the activity's handler after CustomServiceLoader has filled the data, and builds the
 * title bar.
 */
package com.cytetor.activity.mine;

 class PostLoadRunnable implements Runnable
{
	final CustomServiceLoader loader;

	PostLoadRunnable(CustomServiceLoader loader)
	{
		this.loader = loader;
	}
	
	@Override
	public void run() {
		loader.activity.initTitleBar();
	}
}
