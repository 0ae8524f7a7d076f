/*
 * Opens the product detail for a tapped footmark row, using the row id as an index into the
 * adapter's items. An id of -1 opens nothing.
 */
package com.cytetor.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.cytetor.util.ActivityLauncher;

 class FootmarkItemClickListener implements AdapterView.OnItemClickListener
{
	final MyFootmarkActivity activity;

	FootmarkItemClickListener(MyFootmarkActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id)
	{
		if (id != -1) {
			ActivityLauncher.openGoodDetail(activity, activity.adapter
					.getItems().get((int) id).getId());
		}
	}
}
