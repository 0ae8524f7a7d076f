/*
 * Callback for the result reports AliPayHelper posts to the server: empty and error replies are
 * only logged with their URL and a success reply is ignored, so a report never changes the screen.
 */
package com.cytetor.pay.alipay;

import com.google.gson.Gson;
import com.cytetor.api.ResultCallback;
import com.cytetor.util.TemaiLog;

class AliPayCallback implements ResultCallback {
    final AliPayHelper helper;
    //解析回馈报文的json解析工具
    Gson gson;

    AliPayCallback(AliPayHelper helper){
        this.helper=helper;
        gson = new Gson();
    }


    @Override
    public void onDataEmpty(String url) {

        TemaiLog.logDebugWithTag("", "onDataEmpty:" + url);
    }

    @Override
    public void onSuccess(String result, String url) {
    }

    @Override
	public void onError(String url, String msg) {
        TemaiLog.logDebugWithTag("", "onError:" + url);
    }

}
