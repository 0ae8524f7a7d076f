/*
 * Default share result listener for QQShareManager. It shows a success or failure string through
 * CommonUtils.runInBackground, using the manager's static context, so QQShareManager.getInstance
 * must have run first. It logs the SDK message when an error object is given and ignores cancel.
 */
package com.cytetor.qq;

import com.cytetor.R;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareUiListener implements IUiListener {
	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
		CommonUtils.runInBackground(QQShareManager.context.getResources().getString(R.string.share_code_success), QQShareManager.context);
	}

	@Override
	public void onError(UiError uiError) {
		CommonUtils.runInBackground(QQShareManager.context.getResources().getString(R.string.share_code_fail), QQShareManager.context);
		if(null != uiError) {
			TemaiLog.logErrorWithTag("TencentUtils", "tencent share error => " + uiError.errorMessage);
		}
	}
}
