// Stand-in for the Weibo client behind the Weibo SDK's IWeiboShareAPI. It accepts every share and
// answers the way the client does: it starts the sharing activity again (single top, so the
// activity gets it in onNewIntent) with the answer - ERR_OK and the request's transaction - which
// handleWeiboResponse hands to the activity's IWeiboHandler.Response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

final class WeiboShareStandIn implements IWeiboShareAPI {

    static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    private static final String EXTRA_ERR_CODE = "com.sina.weibo.sdk.resp.errCode";
    private static final String EXTRA_ERR_MSG = "com.sina.weibo.sdk.resp.errMsg";
    private static final String EXTRA_TRANSACTION = "com.sina.weibo.sdk.resp.transaction";

    private final String appKey;
    private boolean registered;

    WeiboShareStandIn(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public boolean registerApp() {
        registered = appKey != null;
        return registered;
    }

    @Override
    public boolean isWeiboAppInstalled() {
        return true;
    }

    @Override
    public boolean isWeiboAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        if (!registered || activity == null || request == null) {
            return false;
        }
        Intent answer = new Intent(ACTION_SDK_REQ_ACTIVITY);
        answer.setClass(activity, activity.getClass());
        answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        answer.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
        answer.putExtra(EXTRA_ERR_MSG, "");
        answer.putExtra(EXTRA_TRANSACTION, request.transaction);
        activity.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
        response.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
        response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResponse(response);
        return true;
    }
}
