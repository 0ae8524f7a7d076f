/*
 * Receives the replies to PayActivity's requests and turns them into the next step of the payment
 * flow, changing that activity's fields directly. A changePayModeUrl success parses the server's
 * pay order and hands it to PayDispatcher unless back was pressed since submit; a failed start
 * unlocks the pay button and dismisses the dialog. Empty data and errors unlock the button,
 * dismiss the dialog, and then open the unpaid-order list, open the pay result page or only finish
 * the screen, depending on the error status.
 */
package com.cytetor.pay;

import com.google.gson.Gson;
import com.cytetor.R;
import com.cytetor.api.CollectionParser;
import com.cytetor.api.ResultCallback;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.Constant;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback implements ResultCallback {
    //解析回馈报文的json解析工具
    Gson gson;

    final PayActivity activity;

    PayResultCallback(PayActivity act){
        activity=act;
        gson = new Gson();
    }


    @Override
    public void onDataEmpty(String url) {

        // An empty reply opens the pay result page with the activity's own order id and price and
        // limit false, without finishing the screen.
        activity.submitEnabled = true;
        activity.progressDialog.dismiss();
        ActivityLauncher.openOrderPayResultWithLimit(activity, activity.orderCarId, activity.onlinePrice,false);
        TemaiLog.logDebugWithTag("", "onDataEmpty:" + url);
    }

    @Override
    public void onSuccess(String result, String url) {
        // Starts true so replies for other URLs, or replies that start no payment, leave the
        // button locked and the dialog open; only a start that returns false undoes them.
        boolean startSuccess = true;
        if (Constant.changePayModeUrl.equalsIgnoreCase(url)) {
            Map<String, Object> payMessageMap = null;
            // The way id is read again from the view at reply time and passed to the parser.
            payMessageMap = CollectionParser.parsePayInfo(result, activity.onlineWayView.getOnlineWayExceptWallet());
            if (1 == activity.payId) {
                // Way 1 needs a parsed map holding the "string" pay order and no back press since
                // submit; payStarted is set before dispatching so back is blocked, and an is_limit
                // of "1" in any case means limited.
                if (payMessageMap != null && payMessageMap.containsKey("string") && !activity.backPressed) {
                    //Alipay
                    activity.payStarted = true;
                    startSuccess = PayDispatcher.pay(
                            activity,
                            activity.orderCarId,
                            1,
                            payMessageMap.get("string").toString(),
                            payMessageMap.get("onlinePayTotal").toString(),
                            payMessageMap.get("cashOnDeliveryTotal").toString(),
                            "1".equalsIgnoreCase(payMessageMap.get("is_limit").toString())
                    );


                }
            } else if (3 != activity.payId && 2 == activity.payId && !activity.backPressed) {
                //WechatPay
                activity.payStarted = true;
                // Way 2 starts when back was not pressed, passing the same map fields as way 1.
                startSuccess = PayDispatcher.pay(
                        activity,
                        activity.orderCarId,
                        2,
                        payMessageMap.get("string").toString(),
                        payMessageMap.get("onlinePayTotal").toString(),
                        payMessageMap.get("cashOnDeliveryTotal").toString(),
                        "1".equalsIgnoreCase(payMessageMap.get("is_limit").toString())
                );
            }
        }
        // A start that returned false unlocks the button, clears payStarted so back works again,
        // and dismisses the dialog.
        if (!startSuccess) {
            activity.submitEnabled = true;

            activity.payStarted = false;
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        }

    }

    @Override
    public void onError(String url, String msg) {
        // Stays true unless a branch below fully handles the error; if still true at the end, the
        // submit-fail text is shown and the pay result page opened.
        boolean isError = true;
        activity.submitEnabled = true;
        //隐藏菊花圈
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        try {
            // The first argument is parsed as the JSON error body and the second compared with
            // changePayModeUrl; a body that is not JSON goes to the catch, which shows the
            // check-payment reminder and finishes without the fallback below.
            JSONObject errRemsg = new JSONObject(url);
            if (Constant.changePayModeUrl.equalsIgnoreCase(msg)) {  //只获取微信，支付宝支付的回馈信息
                if (errRemsg != null && errRemsg.has("status")) {
                    // Statuses 1022 and 1005 both send the user to the unpaid-order list and
                    // finish, differing only in the message text.
                    if ("1022".equals(errRemsg.optString("status"))) {
                        CommonUtils.runInBackground("订单已经取消！", activity);
                        ActivityLauncher.openOrderList(activity, Constant.OrderTypeEnum.unpayorder.getValue());
                        activity.finish();
                        isError = false;
                    } else if("1005".equals(errRemsg.optString("status"))){
                        CommonUtils.runInBackground(activity.getString(R.string.label_already_sold_out), activity);
                        ActivityLauncher.openOrderList(activity, Constant.OrderTypeEnum.unpayorder.getValue());
                        activity.finish();
                        isError = false;
                    } else if ("1021".equals(errRemsg.optString("status"))) {
                        CommonUtils.runInBackground(activity.getString(R.string.tip_pay_net), activity);
                        if (errRemsg.has("message")) {
                            JSONObject message = errRemsg.optJSONObject("message");
                            if (message != null && message.has("result")) {
                                JSONObject result = message.optJSONObject("result");
                                String orderCartId = result != null && result.has("orderCarId") ? result.optString("orderCarId") : "";
                                boolean is_limit = result != null && result.has("is_limit") && "1".equalsIgnoreCase(result.optString("is_limit")) ? true : false;
                                String onlinePayTotal=result != null && result.has("onlinePayTotal") ? result.optString("onlinePayTotal") : "";
                                ActivityLauncher.openOrderPayResultWithLimit(activity, orderCartId,onlinePayTotal,is_limit);
                                activity.finish();
                                isError = false;
                            }
                        }
                    } else {  //其他情况
                        // Any other status shows the check-payment reminder and finishes but
                        // leaves isError true, so the fallback runs too.
                        CommonUtils.runInBackground(activity.getResources().getString(R.string.tip_order_remind_text_check_pay), activity);
                        activity.finish();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //如果出现格式错误，先当做网络错误处理，仓里确认订单的状态
            CommonUtils.runInBackground(activity.getResources().getString(R.string.tip_order_remind_text_check_pay), activity);
            activity.finish();
            isError = false;
        }

        if (isError) {  //请求错误
            CommonUtils.runInBackground(activity.getResources().getString(R.string.tip_submit_fail), activity);
            ActivityLauncher.openOrderPayResultWithLimit(activity,activity.orderCarId,activity.onlinePrice,false);
        }

        TemaiLog.logDebugWithTag("", "onError:" + url);

    }

}
