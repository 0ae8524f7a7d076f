/*
 * Hides the detail page's loading dialog, the one ShareResultListener opens after a share.
 */
package com.cytetor.activity.buy;

class ShowShareDialogTask implements Runnable {

	final GoodDetailActivity activity;

	ShowShareDialogTask(GoodDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingDialog.hideLoading();
	}

}
