/*
 * LinearLayout whose click starts a payment on a background thread through AliPayOrderRunnable,
 * which posts the result to this view's handler field. Other helpers build a signed order string
 * from a fixed JSON sample, make a 15-character trade number from the time and a random int, and
 * toast the PayTask SDK version.
 */
package com.cytetor.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开支付宝支付的
 */
public class AliPayView extends LinearLayout implements View.OnClickListener {

    /**
     * context must be an Activity, since AliPayOrderRunnable and getSDKVersion cast it; handler
     * receives the pay result message.
     */
    Context context;
    Handler handler;

    /**
     * Each call starts a new thread, so two clicks start two pay calls.
     */
    public void payInBackground(View view) {
        Runnable payRunnable = new AliPayOrderRunnable(this);
        (new Thread(payRunnable)).start();
    }


    /**
     * Reads sdk_info.order_info and appends sign_type and sign as quoted pairs. Example:
     * order_info a="1", sign_type T and sign S give a="1"&sign_type="T"&sign="S". Without
     * order_info the result begins at &sign_type; a JSON parse failure returns "".
     */
    public String getAliPayInfo() {
        String result = "";
        JSONObject aliSdkInfo = null;
        try {
            String test = "{'sdk_info':{'sign_type':'RSA','order_info':'partner=\"YOUR_PARTNER_ID\"&seller_id=\"seller@shop.example\"&out_trade_no=\"14008228399213\"&subject=\"订单标题\"&body=\"订单正文\"&total_fee=\"0.01\"&notify_url=\"http%3A%2F%2Fwww.shop.example%2FPayment%2FOnlinepay%2FasyncNotifyPayResult\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"http%3A%2F%2Fwww.shop.example%2FPayment%2FOnlinepay%2FsyncNotifyPayResult\"','sign':'L7UwUtGtpfvYB3R%2B3FsM7D2kImT5Gb8iwYL5aIq9xljUturZ4uY%2BGhaEOp6nab50M48F0nURysKJr2wslOR6JrXqxInT%2FsGsEpaYHPtCAWQ%2BMmdBZ%2BlNK9ZvcrU0Z7wtCcgmEpZWUjA27APtR5IbLO0GAuzUkvshCtOP57xdRB0%3D'}}";
            aliSdkInfo = new JSONObject(test);
            if (aliSdkInfo != null && aliSdkInfo.has("sdk_info")) {
                JSONObject sdkInfoJsonOb = aliSdkInfo.getJSONObject("sdk_info");
                if (sdkInfoJsonOb != null && sdkInfoJsonOb.has("order_info")) {
                    String sOrderInfo = sdkInfoJsonOb.getString("order_info");
                    result = "" + sOrderInfo;
                } else {
                    result = "";
                }

                if (sdkInfoJsonOb != null && sdkInfoJsonOb.has("sign_type")) {
                    String sSignType = sdkInfoJsonOb.getString("sign_type");
                    result = result + "&sign_type=\"" + sSignType + "\"";
                }
                if (sdkInfoJsonOb != null && sdkInfoJsonOb.has("sign")) {
                    String sSign = sdkInfoJsonOb.getString("sign");
                    result = result + "&sign=\"" + sSign + "\"";
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return result;
    }



    /**
     * Example: at 03-15 14:25:30 with random 1234567890, "0315142530" + "1234567890" is cut to the
     * first 15 characters, "031514253012345"; a negative random contributes its minus sign.
     */
    public String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * Shows the version string PayTask reports as a short toast.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask((Activity) context);
        String version = payTask.getVersion();
        Toast.makeText(context, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns a fixed sign_type pair in the same quoted form getAliPayInfo appends.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }

    protected AliPayView() {
        super(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    public void onClick(View view) {
        payInBackground(view);
    }
}
