/*
 * Checks a comment and sends it. Having no network, empty text, or text that
 * CommonUtils.isBlankAfterStrip flags each stops the task with a tip before any dialog opens.
 * Otherwise the progress dialog that CommentResultCallback dismisses is shown, and a form request
 * to the comment URL is queued, with its result going to the activity's commentCallback.
 */
package com.cytetor.activity.buy;

import android.text.Editable;

import com.cytetor.R;
import com.cytetor.f.LoginSession;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits the comment to the server.
 */
class SubmitCommentTask implements Runnable {

	final PublisherCommentActivity activity;

	SubmitCommentTask(PublisherCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		if (!CommonUtils.isNetworkConnected(activity)) {
			CommonUtils.runInBackground(activity.getResources().getString(R.string.tip_no_network), activity);
			return;
		}

		Editable editable = activity.opinionEdit.getText();
		if (editable != null && editable.toString().trim().length() <= 0) {
			ToastUtils.showToastSafely(activity, activity.getResources().getString(R.string.tip_comment_not_null));
			return;
		}

		if (editable != null && CommonUtils.isBlankAfterStrip(editable.toString().trim())) {
			ToastUtils.showToastSafely(activity, activity.getResources().getString(R.string.tip_server_special));
			return;
		}

		activity.dialog.show(activity.getSupportFragmentManager(), "");

		// 处理form表单提交内容
		Map<String, String> formMap = new HashMap<String, String>();
		// pid carries the activity's extraData; content is the trimmed text, the same string the
		// checks used.
		formMap.put("pid", activity.extraData);
		formMap.put("content", editable.toString().trim());

		formMap.put("user_name", LoginSession.getNickName(activity));
		formMap.put("user_avatar", LoginSession.getAvatarUrl(activity));

		// toutiao_id is sent only for a logged-in user with login type 3 and a non-empty id;
		// otherwise the field is left out of the form.
		if (LoginSession.isLoggedIn(activity)) {
			if (LoginSession.getLoginType(activity) == 3) {
				String toutiaoId = LoginSession.getToutiaoId(activity);
				if (!CommonUtils.isEmpty(toutiaoId)) {
					formMap.put("toutiao_id", toutiaoId);
				}
			}
		}

		activity.requestQueue.add(activity.commentService.createRequestWithCallback(Constant.addShopPingCommentUrl, formMap,
				activity.commentCallback));
	}
}
