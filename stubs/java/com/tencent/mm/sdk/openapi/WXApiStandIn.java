// Stand-in for the WeChat client behind the WeChat SDK's IWXAPI. It answers every request as
// WeChat would, by starting the app's own entry activity (<package>.wxapi.WXEntryActivity, or
// .wxapi.WXPayEntryActivity for pay) with the answer in the intent:
// - sign-in (SendAuth.Req): allowed; the auth code names a local account derived from the app id
//   and the app's package ("<account>.<time>"), and the request's state comes back unchanged;
// - share (SendMessageToWX.Req): accepted;
// - pay (PayReq): cancelled by the user (errCode -2), unless test code set PayReq.paidForTests.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.nio.charset.Charset;
import java.util.UUID;

final class WXApiStandIn implements IWXAPI {

    private static final String EXTRA_TYPE = "com.tencent.mm.sdk.resp.type";
    private static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.resp.errCode";
    private static final String EXTRA_CODE = "com.tencent.mm.sdk.resp.code";
    private static final String EXTRA_STATE = "com.tencent.mm.sdk.resp.state";
    private static final String EXTRA_EXT_DATA = "com.tencent.mm.sdk.resp.extData";

    private final Context context;
    private String appId;

    WXApiStandIn(Context context, String appId) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        if (appId != null) {
            this.appId = appId;
        }
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent answer = new Intent();
        String entry = ".wxapi.WXEntryActivity";
        if (req instanceof SendAuth.Req) {
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            answer.putExtra(EXTRA_CODE, localAccount() + "." + System.currentTimeMillis());
            answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
        } else if (req instanceof SendMessageToWX.Req) {
            answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        } else if (req instanceof PayReq) {
            entry = ".wxapi.WXPayEntryActivity";
            answer.putExtra(EXTRA_ERR_CODE, PayReq.paidForTests ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            answer.putExtra(EXTRA_EXT_DATA, ((PayReq) req).extData);
        } else {
            return false;
        }
        answer.putExtra(EXTRA_TYPE, req.getType());
        answer.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + entry));
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case 1:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
                break;
            case 2:
                resp = new SendMessageToWX.Resp();
                break;
            case 5:
                PayResp pay = new PayResp();
                pay.extData = intent.getStringExtra(EXTRA_EXT_DATA);
                resp = pay;
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        handler.onResp(resp);
        return true;
    }

    /** The same app on the same device always signs in as the same account. */
    private String localAccount() {
        String seed = appId + ":" + context.getPackageName();
        return "wx" + UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "").substring(0, 16);
    }
}
