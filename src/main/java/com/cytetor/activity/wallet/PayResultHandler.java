/*
 * Turns JSON replies from the payment service into UI on an IdentityInfoActivity: a result dialog,
 * the bank label, or the stored agreement number. ret_code is read first; only code 0000 is routed
 * by msg.what, while 2008 and other codes get fixed handling. All dialogs go through
 * PayUtils.showDialog with the same title and icon.
 */
package com.cytetor.activity.wallet;

import android.os.Handler;
import android.os.Message;

import com.cytetor.pay.llpay.PayUtils;
import com.cytetor.pay.llpay.ResultChecker;
import com.cytetor.util.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示支付结果的Handler类
 */
class PayResultHandler extends Handler {
    final IdentityInfoActivity activity;

	PayResultHandler(IdentityInfoActivity activity)
	{
		this.activity = activity;
	}

    @Override
    public void handleMessage(Message msg) {
        // 获取返回结果
        String body = (String) msg.obj;
        // msg.obj is cast to String, so any other object type throws; an empty body is dropped
        // without reaching super.handleMessage.
        if (!CommonUtils.isEmpty(body)) {

            JSONObject retJson = PayUtils.parseJson(body);
            // A reply without ret_code shows nothing but still reaches super.handleMessage.
            if (retJson.has("ret_code")) {
                String retCode = retJson
                        .optString("ret_code");
                String retMsg = retJson.optString("ret_msg");

                // 判断返回码
                if ("0000".equals(retCode)) {

                    switch (msg.what) {
                        case 1:
                            ResultChecker baseHelper = new ResultChecker(body);
                            // Only status 2 from checkSign counts as an intact signature; any
                            // other value shows the tampering warning instead of the pay result.
                            int status = baseHelper.checkSign();
                            if (status == 2) {

                                // Compared ignoring case, so success and SUCCESS both count.
                                if ("SUCCESS".equalsIgnoreCase(retJson
                                        .optString("result_pay"))) {

                                    PayUtils.showDialog(activity,
                                            "提示", "支付成功，交易状态码："
                                                    + retCode,
                                            android.R.drawable.ic_dialog_alert);

                                } else {
                                    PayUtils.showDialog(activity,
                                            "提示", retMsg + "，交易状态码:" + retCode,
                                            android.R.drawable.ic_dialog_alert);
                                }

                            } else {
                                PayUtils.showDialog(activity,
                                        "提示",
                                        "您的订单信息已被非法篡改。",
                                        android.R.drawable.ic_dialog_alert);
                            }
                            break;

                        case 10001:
                            JSONArray agreementArray = retJson
                                    .optJSONArray("agreement_list");
                            // Only the first agreement's no_agree is kept; a missing or empty list
                            // leaves agreementNo unchanged, and a missing no_agree sets it to an
                            // empty string.
                            if (agreementArray != null && agreementArray.length() > 0){
                                JSONObject agreementObj = agreementArray.optJSONObject(0);
                                if (agreementObj != null) {
                                    activity.agreementNo = agreementObj
                                            .optString("no_agree");


                                }
                            }

                            break;

                        case 10002:
                            PayUtils.showDialog(activity,
                                    "提示", "解约成功，交易状态码：" + retCode,
                                    android.R.drawable.ic_dialog_alert);
                            break;

                        case 10003:
                            try {
                                // getString and getInt throw if a key is missing, which is caught
                                // and leaves the label unchanged. card_type 2 appends the debit
                                // label and 3 the credit label after some spaces, so bank_name X
                                // with card_type 3 shows X, spaces, then the credit label; other
                                // types show the bank name alone.
                                String bankNameStr = retJson.getString("bank_name");
                                int n = retJson.getInt("card_type");
                                if (n == 2) {
                                    bankNameStr += "      借记卡";
                                } else if (n == 3) {
                                    bankNameStr += "      信用卡";
                                }
                                if (activity.bankBinText != null) {
                                    activity.bankBinText.setText(bankNameStr);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        // Any other what value with code 0000 gets a generic success dialog.
                        default:
                            PayUtils.showDialog(activity,
                                    "提示", "处理成功，交易状态码："
                                            + retCode,
                                    android.R.drawable.ic_dialog_alert);
                            break;
                    }

                } else if ("2008".equals(retCode)) {

                    // Code 2008 shows a dialog only when result_pay is PROCESSING; any other
                    // result_pay shows nothing.
                    if ("PROCESSING".equalsIgnoreCase(retJson
                            .optString("result_pay"))) {
                        PayUtils.showDialog(activity, "提示", retJson
                                        .optString("ret_msg") + "交易状态码：" + retCode,
                                android.R.drawable.ic_dialog_alert);

                    }

                } else {
                    PayUtils.showDialog(activity,
                            "提示", retMsg + "，交易状态码:" + retCode,
                            android.R.drawable.ic_dialog_alert);
                }

            }
            // Reached for every non-empty body, after whichever branch ran.
            super.handleMessage(msg);
        }
    }
}
