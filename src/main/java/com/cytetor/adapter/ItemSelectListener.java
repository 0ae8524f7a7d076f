/*
 * Reads the row position from the clicked view's tag and posts it as obj to the adapter's handler
 * with what 10000, the only difference from ItemOptionListener.
 */
package com.cytetor.adapter;

import android.os.Message;
import android.view.View;

class ItemSelectListener implements View.OnClickListener {

	final AddressListAdapter adapter;
		
	ItemSelectListener(AddressListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = Integer.parseInt(v.getTag().toString());
		Message message = new Message();
		message.what = 10000;
		message.obj = position;
		adapter.handler.sendMessage(message);
	}
	
}
