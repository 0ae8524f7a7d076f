/*
 * Background job for AliPayHelper.startPay: runs the server's pay order through PayTask and posts
 * the result string as message 1 to the helper's handler.
 */
package com.cytetor.pay.alipay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.cytetor.util.TemaiLog;

class AliPayTask implements Runnable {


    final AliPayHelper helper;

    AliPayTask(AliPayHelper helper,String orderInfo){
        this.helper=helper;
        this.orderInfo=orderInfo;
    }

    //支付宝支付用到的orderInfo，服务端生成的
    private final String orderInfo;


    @Override
    public void run() {
        try {
            // The helper's context is cast to Activity, so PayDispatcher must be given an
            // activity.
            PayTask alipay = new PayTask((Activity) helper.context);
            alipay.checkAccountIfExist();
            String result = alipay.pay(orderInfo);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            helper.handler.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
            TemaiLog.logError("AliPayUtils pay run error!");
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "";
            helper.handler.sendMessage(msg);
        }
    }

}
