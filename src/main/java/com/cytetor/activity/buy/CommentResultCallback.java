/*
 * Finishes a comment submission: failures dismiss the progress dialog and show a failure tip,
 * while a success for the comment URL also returns RESULT_OK to the caller and closes the page.
 */
package com.cytetor.activity.buy;

import android.app.Activity;
import android.content.Intent;

import com.cytetor.R;
import com.cytetor.api.ResultCallback;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

/**
 * Handles async responses to comment requests.
 */
class CommentResultCallback implements ResultCallback {

	final PublisherCommentActivity activity;

	CommentResultCallback(PublisherCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataEmpty(String url) {
		activity.dialog.dismiss();
		CommonUtils.runInBackground(activity.getResources().getString(R.string.tip_comment_fail), activity);
	}

	/**
	 * errno and errmsg are not shown; every error gives the same tip as an empty response.
	 */
	@Override
	public void onError(String errno, String errmsg) {
		activity.dialog.dismiss();
		CommonUtils.runInBackground(activity.getResources().getString(R.string.tip_comment_fail), activity);
	}

	@Override
	public void onSuccess(String result, String url) {
		// A success for any other URL does nothing and leaves the dialog up.
		if (url.equals(Constant.addShopPingCommentUrl)) {
			activity.dialog.dismiss();
			CommonUtils.runInBackground(activity.getResources().getString(R.string.tip_comment_success), activity);

			Intent intent = activity.getIntent();
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
