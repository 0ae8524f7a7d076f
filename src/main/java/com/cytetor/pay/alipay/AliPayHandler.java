/*
 * Handler that receives the payment outcome posted by AliPayTask, on the thread AliPayHelper was
 * built on. A what of 1 carries the raw result string, which is parsed with PayResult, reported to
 * the server through AliPayHelper.submitResult, announced through CallbackDispatcher, and may open
 * the pay result page. A what of 2 only shows its object in a toast. Every message, including
 * unknown ones, ends by finishing the helper's context, which must be an Activity.
 */
package com.cytetor.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cytetor.f.LoginSession;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class AliPayHandler extends Handler {
    final AliPayHelper helper;

    AliPayHandler(AliPayHelper helper){
        this.helper=helper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.resultStatus;
                String message = payResult.resultMemo;
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_name", LoginSession.getNickName(helper.context));
                map.put("out_trade_no", helper.outTradeNo);
                // The report defaults to code "-2"; only status "9000" replaces it, so every other
                // outcome, "8000" included, reports -2.
                map.put("code", "-2");
                if (TextUtils.equals(resultInfo, "9000")) {
                    Map<String, String> responseMap=new HashMap<String,String>();
                    // Reads each &-separated key=value piece of the memo; other pieces are
                    // skipped. Quotes are stripped from the value.
                    String [] res=message.split("[&]");
                    // Example: a memo a="1"&b gives a mapped to 1 with b skipped; a piece k=v=w
                    // keeps only v.
                    for(String ele:res){
                        String[] param=ele.split("=");
                        if(param.length<2){
                            continue;
                        }
                        responseMap.put(param[0],param[1].replace("\"",""));
                    }
                    map.put("code", resultInfo);
                    //向服务器发送结果
                    helper.submitResult(map);
                    //刷新界面
                    CallbackDispatcher.getInstance().dispatchSelection(1, true);
                    // Selection 1 with true re-enables PayActivity's button; a reload is then
                    // dispatched and the result page opened with both totals.
                    CallbackDispatcher.getInstance().dispatchReload();
                    ActivityLauncher.openOrderPayResult(helper.context, helper.outTradeNo, helper.onlinePayTotal,helper.cashOnDeliveryTotal);
                } else {

                    // Status 8000 only shows a toast and opens no page; any other status opens the
                    // result page with the limit flag, and both then report and dispatch selection
                    // 1 with false.
                    if (TextUtils.equals(resultInfo, "8000")) {
                        ToastUtils.showToastSafely(helper.context, "支付结果确认中");
                    } else {
                        ActivityLauncher.openOrderPayResultWithLimit(helper.context, helper.outTradeNo, helper.onlinePayTotal,helper.limited);
                    }
                    helper.submitResult(map);

                    //刷新界面
                    CallbackDispatcher.getInstance().dispatchSelection(1, false);
                }
                break;
            }
            case 2: {

                ToastUtils.showToastSafely(helper.context, "检查结果为：" + msg.obj);
                break;
            }
            default:
                break;
        }
        ((Activity) helper.context).finish();
    }
}
