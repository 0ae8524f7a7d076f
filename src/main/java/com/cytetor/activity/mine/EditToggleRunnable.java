/*
 * Toggles MyAttentionActivity between browsing and edit mode, but only when attentionList is
 * non-empty. Leaving edit mode restores the edit label and sends the ids of the checked items to
 * CollectionHelper.deleteAttentions with the activity's callback. Entering edit mode shows the
 * finish label.
 */
package com.cytetor.activity.mine;

import com.cytetor.R;
import com.cytetor.util.CollectionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

 class EditToggleRunnable implements Runnable
{
	final MyAttentionActivity activity;

	EditToggleRunnable(MyAttentionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.attentionList.size() > 0) {
			if (activity.adapter.isEditMode()) {
				activity.setRightTitle(activity.getResources().getString(
						R.string.fun_edit));
				List<Map<String, Object>> items = activity.adapter
						.getCheckedItems();
				ArrayList<String> keys = new ArrayList<String>();
				// With no checked items, edit mode is still left, but no delete request is sent.
				if (items != null && items.size() > 0) {
					for (Map<String, Object> item : items) {
						keys.add(item.get("id").toString());
					}
					CollectionHelper.deleteAttentions(activity, keys,
							activity.callback);
				}
			} else {
				activity.setRightTitle(activity.getResources().getString(
						R.string.fun_finish));
			}
			// The flip comes last on both paths, so the checked items are read while the adapter
			// is still in edit mode.
			activity.adapter.setEditMode(!activity.adapter
					.isEditMode());
		}
	}
}
