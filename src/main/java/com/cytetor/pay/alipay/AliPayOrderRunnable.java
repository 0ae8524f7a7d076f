/*
 * Runnable that AliPayView starts on a new thread: it calls PayTask.pay with an order string fixed
 * in the code, waits for the result string, and posts it as message 1 to the view's handler.
 */
package com.cytetor.pay.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AliPayOrderRunnable implements Runnable {

    final AliPayView view;

    AliPayOrderRunnable(AliPayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask((Activity) view.context);
        // 调用支付接口，获取支付结果
        String info="_input_charset=\"utf-8\"&body=\"订单正文\"&it_b_pay=\"10m\"&notify_url=\"http%3A%2F%2Fdevelop.paygw.shop.example%2Fgateway%2Falipay%2Fasyncallback\"&out_trade_no=\"115008295672657\"&partner=\"YOUR_PARTNER_ID\"&payment_type=\"1\"&seller_id=\"seller@shop.example\"&service=\"mobile.securitypay.pay\"&subject=\"订单标题\"&total_fee=\"0.01\"&sign=\"JjHnp83dfhs8YU3zTdOprHF%2FZeBlMfqx6qeMcbS4Hsas%2BC9Zgm5LSGpObNO8PiuGmrETg9tRpBGwctyWKA3iY0gs7fsQNePS3utFn4tU%2BM9BeEpAIhBtfI3lMJZsbzC0ztFesoBBZnbc77G%2BUDXGVg%2Faw1opAUqPNAoLvWugOiM%3D\"&sign_type=\"RSA\"";
        // pay returns the result string directly, so this thread waits here until the payment flow
        // ends.
        String result = alipay.pay(info);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // Message 1 is the code for a pay result in this package.
        view.handler.sendMessage(msg);
    }
}
