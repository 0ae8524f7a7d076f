/*
 * Receives WeChat pay results, reports each one to the server and routes the user to a result
 * page. onResp reads the order number, amount, origin and balance flag from the extData string
 * sent with the payment. It posts them with a result code to the sync notify URL through a Volley
 * queue and notifies CallbackDispatcher. The request's PayRequestCallback closes this activity
 * when the server reply succeeds, and onDestroy stops the queue.
 */
package com.cytetor.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.f.LoginSession;
import com.cytetor.api.ApiClient;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付 入口及结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    private RequestQueue requestQueue; // volley's request manager
    private ApiClient requestManager; // app's request manager

    /**
     * The result code reported for every outcome other than success.
     */
    private final String cancelCode = "-2";
    private boolean shouldRetry;

    public WXPayEntryActivity() {
        super();
        shouldRetry = false;
    }

    /**
     * 反馈信息到服务端
     *
     * @param params 参数
     */
    private void postPayResult(Map<String, String> params) {
        postRequest(WXPayEntryActivity.this, Constant.syncNotifyPayResultUrl, params);
    }

    /**
     * 发送请求
     */
    public void postRequest(Context c, String url, Map<String, String> params) {
        // Each call builds a new queue and overwrites the field, so onDestroy stops only the most
        // recent one.
        requestQueue = Volley.newRequestQueue(this);
        requestManager = ApiClient.getInstance();

        requestQueue.add(requestManager.createRequestWithCallback(url, params, new PayRequestCallback(WXPayEntryActivity.this)));
        requestQueue.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }

        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: pay command type
        if (5 == resp.getType()) {
            final PayResp payResp = (PayResp) resp;
            String orderNo, payAmount, from, isUseBalance;
            final String divider = ";";

            final String[] strings = new String[4];
            final String extData = payResp.extData;
            // Up to four ';'-separated parts are copied, and missing ones stay null. For example,
            // "A1;99;cart" gives three parts, so isUseBalance is null and the retry flag stays
            // false.
            final String[] originStrings = extData.split(divider);
            int len = originStrings.length;
            System.arraycopy(originStrings, 0, strings, 0, len >= strings.length ? strings.length : len);

            orderNo = strings[0];
            payAmount = strings[1];
            from = strings[2];
            isUseBalance = strings[3];

            Map<String, String> map;
            map = new HashMap<String, String>();
            map.put("user_name", LoginSession.getNickName(WXPayEntryActivity.this));
            map.put("out_trade_no", orderNo);
            // Starts as the cancel code, and only errCode 0 changes it to "0", so a failure with
            // errCode -1 is still reported as -2.
            map.put("code", cancelCode);

            boolean isSuccess = false;
            switch (resp.errCode) {
                case 0:
                    isSuccess = true;
                    // success

                    break;
                case -2:
                    // cancel, 用户取消

                    break;
                // Codes -4, -1 and -3 call finish here. -2 and other codes leave the activity open
                // until the failure branch below calls finish.
                case -4:
                    finish();
                    break;
                case -1:
                    finish();
                case -3:
                    finish();
                default:
                    break;
            }

            // On success the activity is not finished here; the server reply handled by
            // PayRequestCallback closes it.
            if (isSuccess) {
                map.put("code", String.valueOf(0));
                postPayResult(map);
                CallbackDispatcher.getInstance().dispatchReload();

                if (strings != null && strings.length >= 3) {
                    ActivityLauncher.openOrderPayResult(this, orderNo, payAmount, from);
                }
            } else {
                postPayResult(map);

                // A balance flag of "1", in any letter case, makes the limited result page allow a
                // retry.
                if ("1".equalsIgnoreCase(isUseBalance)) {
                    shouldRetry = true;
                }
                ActivityLauncher.openOrderPayResultWithLimit(this, orderNo, payAmount, shouldRetry);
                finish();
            }

            // Runs for both outcomes, with selection 2 and the success flag.
            CallbackDispatcher.getInstance().dispatchSelection(2, isSuccess);
        }
    }

}
