/*
 * Handles the server result of deleting followed items in MyAttentionActivity. On success the
 * adapter's checked items leave attentionList. On no network or failure, a message string goes to
 * CommonUtils.runInBackground. Every path ends with refreshCartCount.
 */
package com.cytetor.activity.mine;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.StatusListener;

import java.util.Map;

 class DeleteCallback implements StatusListener
{	
	final MyAttentionActivity activity;
	
	DeleteCallback(MyAttentionActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onSuccess() {
		// 网络返回成功，删除本地数据
		for (Map<String, Object> item : activity.adapter
				.getCheckedItems()) {
			// List.remove drops the first entry equal to each checked map, so the local list
			// changes only after the server confirms.
			activity.attentionList.remove(item);
		}
		activity.refreshCartCount();
	}

	@Override
	public void onNoNetwork() {
		CommonUtils
				.runInBackground(activity
						.getResources()
						.getString(
								R.string.delcoll_failure_noNet),
						activity);
		activity.refreshCartCount();
	}

	@Override
	public void onFailure() {
		CommonUtils.runInBackground(activity
				.getResources().getString(
						R.string.delcoll_failure),
				activity);
		activity.refreshCartCount();
	}
}
