/*
 * Dials the phone content of a staffServices entry. The clicked view's tag must hold the index as
 * a string Integer.parseInt accepts; for example, tag "1" dials the second entry.
 */
package com.cytetor.activity.mine;

import android.view.View;

import com.cytetor.util.ActivityLauncher;

 class StaffMessageClickListener implements View.OnClickListener
{
	final CustomServiceActivity activity;

	StaffMessageClickListener(CustomServiceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		int position = Integer.parseInt(v.getTag().toString());
		ActivityLauncher.dialPhone(activity, activity.staffServices.get(position).getContent());
	}

}
