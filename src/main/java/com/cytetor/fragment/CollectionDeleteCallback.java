/*
 * Handles the outcome of submitting the selected collections. On success it removes the selected
 * goods from collectList, then shows the grid, or the empty view if nothing remains. On no network
 * or failure it passes a message to CommonUtils.runInBackground, clears the selection and
 * redisplays the unchanged grid.
 */
package com.cytetor.fragment;

import com.cytetor.R;
import com.cytetor.bean.GoodsBean;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

class CollectionDeleteCallback implements StatusListener {

	final CollectionFragment owner;

	CollectionDeleteCallback(CollectionFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {
		for (GoodsBean bean : owner.getSelectedGoods()) {
			owner.collectList.remove(bean);
		}
		if (owner.collectList != null && owner.collectList.size() > 0) {
			owner.showContent2();
		} else {
			owner.showEmptyView();
		}
	}

	@Override
	public void onNoNetwork() {
		CommonUtils.runInBackground(
				owner.getResources().getString(
						R.string.delcoll_failure_noNet),
						owner.context2);
		owner.refreshAfterFailure();
	}

	@Override
	public void onFailure() {
		CommonUtils.runInBackground(
				owner.getResources().getString(
						R.string.delcoll_failure),
						owner.context2);
		owner.refreshAfterFailure();
	}
}
