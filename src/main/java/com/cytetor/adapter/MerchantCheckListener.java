/*
 * Applies a merchant checkbox click to the merchant and all of its goods.
 */
package com.cytetor.adapter;

import android.os.Message;
import android.view.View;

class MerchantCheckListener implements View.OnClickListener {

	final CartExpandableAdapter adapter;

	private int groupPosition;

	MerchantCheckListener(CartExpandableAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {
		// The merchant is toggled first, and its new state is then copied to every child, so mixed
		// child states all become equal.
		this.adapter.merchants.get(groupPosition).toggle();
		int count = adapter.getChildrenCount(groupPosition);
		boolean isSelect = this.adapter.getMerchant(groupPosition).isChecked();

		for (int i = 0; i < count; i++) {
			adapter.getGoodsItem(groupPosition, i).setChecked(isSelect);
		}

		this.adapter.notifyDataSetChanged();

		// 通知重新计算总价
		Message msg = new Message();
		msg.what = 10001;
		msg.obj = true;
		// Uses the same what code and obj value as toggleGoodsChecked.
		this.adapter.handler.sendMessage(msg);
	}
}
