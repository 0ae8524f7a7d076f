/*
 * Runs on the handler after the first footmark load. An empty history sets loading to true, which
 * makes load more report no more data; then the title bar is built.
 */
package com.cytetor.activity.mine;

 class FootmarkLoadFinished implements Runnable
{
	final FootmarkLoader loader;

	FootmarkLoadFinished(FootmarkLoader loader)
	{
		this.loader = loader;
	}
	
	@Override
	public void run() {
		if (loader.activity.totalCount == 0) {
			loader.activity.loading = true;
		}
		loader.activity.initTitleBar();	
	}
}
