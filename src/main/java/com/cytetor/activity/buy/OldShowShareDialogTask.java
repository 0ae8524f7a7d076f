/*
 * Hides the old detail page's loading dialog, which OldShareResultListener shows after a share.
 */
package com.cytetor.activity.buy;

class OldShowShareDialogTask implements Runnable {

	final GoodDetailActivity_old activity;

	OldShowShareDialogTask(GoodDetailActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingDialog.hideLoading();
	}

}
