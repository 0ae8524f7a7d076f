/*
 * Handles pull-to-refresh and load-more for the host category list by setting the host's paging
 * fields and asking it for a page. Refresh resets to page 0 in mode 1; load-more asks for pageNo +
 * 1 in mode 2 and does not advance pageNo here.
 */
package com.cytetor.fragment;

import com.cytetor.R;
import com.cytetor.lib.pulltorefreshandload.PullRefreshListener;
import com.cytetor.lib.pulltorefreshandload.PullToRefreshLayout;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.ToastUtils;

class CartRefreshListener implements PullRefreshListener {

	final CategoryListFragment host;

	CartRefreshListener(CategoryListFragment fragment) {
		host = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshLayout layout) {
		if (CommonUtils.isNetworkConnected(host.getActivity()) == false) {
			// Without network the refresh is finished at once so the pull indicator does not keep
			// spinning.
			host.refreshLayout.refreshFinish(0);
			CommonUtils.runInBackground(
					host.getResources().getString(R.string.no_net_remind),
					host.getActivity());
		} else {
			// Clear the no-more-data flag so load-more works again after this refresh.
			host.empty = false;
			host.pageNo = 0;
			host.refreshMode = 1;
			host.requestPage(host.pageNo);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout layout) {
		// Once the host's empty flag is set, load-more finishes immediately with a no-more-data
		// toast and sends no request until a refresh clears the flag.
		if (host.empty == false) {
			if (CommonUtils.isNetworkConnected(host.getActivity()) == false) {
				host.refreshLayout.loadMoreFinish(0);
				CommonUtils.runInBackground(host.getResources().getString(
						R.string.no_net_remind), host.getActivity());
			} else {
				host.refreshMode = 2;
				host.requestPage(host.pageNo + 1);
			}
		} else {
			host.refreshLayout.loadMoreFinish(1);
			ToastUtils.showToast(host.getActivity(), host.getResources()
					.getString(R.string.noMoreData));
		}
	}

}
