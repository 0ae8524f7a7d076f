/*
 * Clears the expand flag on the collapsed group's rootItems entry, then notifies the adapter so
 * the group view is redrawn with the new state.
 */
package com.cytetor.activity.mine;

import android.widget.ExpandableListView;

 class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener
{	
	final CustomServiceActivity activity;

	GroupCollapseListener(CustomServiceActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onGroupCollapse(int groupPosition)
	{
		activity.rootItems.get(groupPosition).setExpand(false);
		activity.adapter.notifyDataSetChanged();
	}

}
