/*
 * Reads the row position from the clicked view's tag and posts it as obj in a Message with what
 * 10001 to the adapter's handler.
 */
package com.cytetor.adapter;

import android.os.Message;
import android.view.View;

class ItemOptionListener implements View.OnClickListener{

	final AddressListAdapter adapter;
		
	ItemOptionListener(AddressListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = Integer.parseInt(v.getTag().toString());
		Message message = new Message();
		message.what = 10001;
		message.obj = position;
		adapter.handler.sendMessage(message);
	}
	
}
