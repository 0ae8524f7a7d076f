/*
 * Runs on the fragment's handler after parsing: leaves the loading state, then shows the grid if
 * items exist, else the empty view.
 */
package com.cytetor.fragment;

class PostParseRunnable implements Runnable {

	final ParseCollectionTask task;

	PostParseRunnable(ParseCollectionTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.showContent();
		if (task.owner.collectList != null
				&& task.owner.collectList.size() > 0) {
			task.owner.showContent2();
		} else {
			task.owner.showEmptyView();
		}
	}
}
