/*
 * Runs in the background to fetch one footmark page for the activity's current pageSize and page.
 * The list, which may be null or empty, goes to FootmarkPageAppender through the handler.
 */
package com.cytetor.activity.mine;

import com.cytetor.bean.FootmarkBean;

import java.util.List;

 class FootmarkPageLoader implements Runnable
{
	final MyFootmarkActivity activity;

	FootmarkPageLoader(MyFootmarkActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		List<FootmarkBean> footmarks = activity.userManager.getFootmarkPage(
				activity.pageSize, activity.page);
		activity.handler.post(new FootmarkPageAppender(FootmarkPageLoader.this, footmarks));
	}
}
