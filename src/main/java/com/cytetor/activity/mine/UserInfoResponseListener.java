/*
 * Handles replies to user-info requests. Empty and error replies are only logged. A success for
 * the edit-user-property URL, matched case-insensitively, toasts success, saves nickname and sex
 * into LoginSession from the activity's fields and finishes the activity. Successes for any other
 * URL are logged and otherwise ignored.
 */
package com.cytetor.activity.mine;

import com.google.gson.Gson;
import com.cytetor.f.LoginSession;
import com.cytetor.api.ResultCallback;
import com.cytetor.util.Constant;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;

class UserInfoResponseListener implements ResultCallback {
	final  UserInfoActivity userInfoActivity;
	Gson gson;
	UserInfoResponseListener(UserInfoActivity userInfoActivity){
		gson =new Gson();
		this.userInfoActivity = userInfoActivity;
	};
	@Override
	public void onDataEmpty(String data) {
		TemaiLog.logDebugWithTag("", "onDataEmpty:" + data);
	}

	@Override
	public void onError(String data, String url) {
		TemaiLog.logDebugWithTag("", "onError:" + data);
	}

	@Override
	public void onSuccess(String data, String url) {
		TemaiLog.logDebugWithTag("", "--userInfo---" + data.toString());
		if (Constant.editUserPropertyUrl.equalsIgnoreCase(url)) {
			ToastUtils.showToastSafely(userInfoActivity, "修改成功");
			LoginSession.setNickName(userInfoActivity, userInfoActivity.signature);
			LoginSession.setSex(userInfoActivity, userInfoActivity.region);
			userInfoActivity.finish();

		}

	}
}
