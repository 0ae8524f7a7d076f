/*
 * Forwards a click to the host fragment's initStateViews.
 */
package com.cytetor.fragment;

import android.view.View;

class SettlementClickListener implements android.view.View.OnClickListener {
	
	final CategoryListFragment host;
	
	SettlementClickListener(CategoryListFragment fragment) {
		host = fragment;
	}

	@Override
	public void onClick(View view) {
		host.initStateViews();
	}

}
