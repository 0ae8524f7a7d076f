/*
 * Keeps at most one group open. Expanding a group collapses every other group, marks only that one
 * as expanded in rootItems, then notifies the adapter.
 */
package com.cytetor.activity.mine;

import android.widget.ExpandableListView;

 class GroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
	final CustomServiceActivity activity;

	GroupExpandListener(CustomServiceActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onGroupExpand(int groupPosition)
	{
		for (int i = 0; i < activity.rootItems.size(); i++)
		{
			if (i != groupPosition)
			{
				activity.expandableListView.collapseGroup(i);
				activity.rootItems.get(i).setExpand(false);
			}
			else
			{
				activity.rootItems.get(i).setExpand(true);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}
}
