/*
 * Opens the address editor for the row whose position is stored in the clicked view's tag, passing
 * the adapter's context, item and key.
 */
package com.cytetor.adapter;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

class ItemClickListener implements View.OnClickListener{

	final AddressListAdapter adapter;

	ItemClickListener(AddressListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = Integer.parseInt(v.getTag().toString());
		ActivityLauncher.openEditAddress(adapter.context, adapter.getItem(position), adapter.key);
	}
	
}
