/*
 * Opens the custom question screen for a tapped child row. The item is looked up in the activity's
 * rootItems by group position, then by child position.
 */
package com.cytetor.activity.mine;

import android.view.View;
import android.widget.ExpandableListView;

import com.cytetor.bean.custom.SubCostomBean;
import com.cytetor.util.ActivityLauncher;

 class ChildClickListener implements ExpandableListView.OnChildClickListener
{
	final CustomServiceActivity activity;

	ChildClickListener(CustomServiceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		// Both positions index straight into rootItems, so the list view's adapter must present
		// the same list in the same order.
		SubCostomBean childItem = activity.rootItems.get(groupPosition).getSubCostoms().get(childPosition);
		ActivityLauncher.openCustomQuestion(activity, childItem);
		return false;
	}
}
