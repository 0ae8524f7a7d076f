/*
 * Validates and submits UserInfoActivity's profile edit, but only when logged in. The trimmed
 * nickname text goes into signature and the selected sex into region. A request is sent only if
 * one of them changed.
 */
package com.cytetor.activity.mine;

import com.cytetor.f.LoginSession;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;
import com.cytetor.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class NicknameUpdater implements Runnable {
	final UserInfoActivity activity;

	NicknameUpdater(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (LoginSession.isLoggedIn(activity)) {
			Map<String, String> params = new HashMap<String, String>();
			activity.signature = activity.nicknameEdit.getText().toString();
			activity.region = String.valueOf(activity.getSelectedSex());
			// Null or whitespace-only text is rejected before trimming.
			if (activity.signature == null
					|| CommonUtils.isEmpty(activity.signature.trim())) {
				ToastUtils.showToast(activity, "昵称不能为空！");
			} else {
				activity.signature = activity.signature.trim();
				// The limit counts chars of the trimmed text. For example, "  abc  " counts as 3
				// and passes.
				if (activity.signature.length() > 12) {
					ToastUtils.showToast(activity, "昵称不能超过12个字！");
				} else if (activity.signature
						.equalsIgnoreCase(activity.nickname)
						&& activity.region.equalsIgnoreCase(activity.sex)) {
					activity.finish();
				} else {
					params.put("user_id", LoginSession.getUid(activity));
					params.put("type", String.valueOf(LoginSession.getLoginType(activity)));
					params.put("user_name", activity.signature);
					params.put("sex", activity.region);
					activity.sendRequest(activity, Constant.editUserPropertyUrl,
							params);
				}
			}
		} else {
			ToastUtils.showToast(activity, "您还未登录！");
		}
	}
}
