/*
 * Receives the replies WeChat sends back after a login authorization or a share, shows a message
 * for each outcome and then closes. Replies of type 1 are authorizations and replies of type 2 are
 * shares. On a successful authorization whose state matches the one WXLoginView stored, the code
 * is passed on through CallbackDispatcher.
 */
package com.cytetor.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.cytetor.R;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.util.CommonUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 此类是授权请求和分享的接口回调页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent calls onResp on this activity with the reply carried by the launch intent.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = "";
        // Denied and unrecognised codes break out to the shared tail below, while cancel and
        // success show their message and return at once.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                if (resp.getType() == 1) {// authorize error
                    result = getResources().getString(R.string.login_tv_authorization_failed);
                } else if (resp.getType() == 2) {// share error
                    result = getResources().getString(R.string.share_code_cancel);
                }

                // For a share, the cancel text set above is then replaced by the failure text at
                // the tail, so a denied share shows share_code_fail.
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                if (resp.getType() == 1) {// authorize cancel
                    result = getResources().getString(R.string.login_tv_authorization_cancel);
                    CommonUtils.runInBackground(result, this);
                    finish();
                    return;
                } else if (resp.getType() == 2) {// share cancel
                    result = getResources().getString(R.string.share_code_cancel);
                }

                CommonUtils.runInBackground(result, this);
                finish();
                return;
            }
            case BaseResp.ErrCode.ERR_OK: {
                if (resp.getType() == 1) {// authorize ok
                    SendAuth.Resp response = (SendAuth.Resp) resp;
                    // The code is forwarded only when state echoes the value WXLoginView sent for
                    // its last request, and only once. A successful authorization leaves result
                    // empty.
                    if ((response != null) && !CommonUtils.isEmpty(response.state)
                            && response.state.equals(WeChatAuthStore.getValue(this, "wx_state", ""))) {
                        // Clearing the stored state before dispatching means a repeated reply with
                        // the same state no longer matches.
                        WeChatAuthStore.saveValue(this, "wx_state", "");
                        CallbackDispatcher.getInstance().sendMessage(response.code);
                    }
                } else if (resp.getType() == 2) {
                    result = getResources().getString(R.string.share_code_success);
                }

                CommonUtils.runInBackground(result, this);
                finish();
                return;
            }
            default: {
                break;
            }
        }

        // Reached for a denied or unrecognised code. An authorization keeps whatever result was
        // set, which is empty for an unrecognised code.
        if (resp.getType() == 2) {
            result = getResources().getString(R.string.share_code_fail);
        }

        CommonUtils.runInBackground(result, this);
        finish();
    }

}
