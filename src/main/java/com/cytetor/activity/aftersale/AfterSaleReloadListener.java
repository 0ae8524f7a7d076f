/*
 * Action callback that sets the activity's refreshMode to 10001 before calling onReload, so the
 * reload sees that mode.
 */
package com.cytetor.activity.aftersale;

import com.cytetor.lib.view.ActionCallback;

class AfterSaleReloadListener implements ActionCallback {

	final AfterSaleProgressActivity activity;

	AfterSaleReloadListener(AfterSaleProgressActivity progressActivity) {
		activity = progressActivity; 
	}

	@Override
	public void onAction() {
		activity.refreshMode = 10001;
		activity.onReload();
	}
}
