/*
 * Runs on the handler after a further footmark page has been fetched. A non-empty page is appended
 * to the activity's footmarks (the list is created if null), set on the adapter, and load more
 * ends with code 0. A null or empty page sets loading to true, shows the no-more-data toast and
 * ends load more with code 1.
 */
package com.cytetor.activity.mine;

import com.cytetor.R;
import com.cytetor.bean.FootmarkBean;
import com.cytetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

 class FootmarkPageAppender implements Runnable
{
	final FootmarkPageLoader loader;
	private final List footmarks;

	FootmarkPageAppender(FootmarkPageLoader loader, List footmarks)
	{
		this.loader = loader;
		this.footmarks = footmarks;
	}
	
	@Override
	public void run() {
		if (footmarks != null && footmarks.size() > 0) {
			if (loader.activity.footmarks == null) {
				loader.activity.footmarks = new ArrayList<FootmarkBean>();
			}
			loader.activity.footmarks.addAll(footmarks);
			loader.activity.adapter.setItems(loader.activity.footmarks);
			loader.activity.refreshLayout.loadMoreFinish(0);
		} else {
			loader.activity.loading = true;
			ToastUtils
					.showToast(loader.activity,
							loader.activity.getResources().getString(
									R.string.noMoreData));
			loader.activity.refreshLayout.loadMoreFinish(1);
		}
	}
}
