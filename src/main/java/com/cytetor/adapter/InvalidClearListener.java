/*
 * Sends message 10000 to the adapter's handler when an invalid group's clear button is clicked.
 */
package com.cytetor.adapter;

import android.view.View;

class InvalidClearListener implements View.OnClickListener {

	final CartExpandableAdapter adapter;

	InvalidClearListener(CartExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// 通知清空失效商品
		adapter.handler.sendEmptyMessage(10000);
	}
}
