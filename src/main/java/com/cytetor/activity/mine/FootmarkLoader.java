/*
 * Runs in the background to fetch the first footmark page for pageSize and page, plus the total
 * count, from userManager into the activity. It then posts FootmarkLoadFinished to the handler.
 */
package com.cytetor.activity.mine;

 class FootmarkLoader implements Runnable
{
	final MyFootmarkActivity activity;

	FootmarkLoader(MyFootmarkActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.footmarks = activity.userManager.getFootmarkPage(activity.pageSize, activity.page);
		activity.totalCount = activity.userManager.getFootmarkCount();
		activity.handler.post(new FootmarkLoadFinished(FootmarkLoader.this));
	}
}
