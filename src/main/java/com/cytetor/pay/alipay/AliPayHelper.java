/*
 * Holds the order data for one pay attempt and the handler that receives its result. startPay runs
 * AliPayTask on a new thread; the task posts the SDK result to AliPayHandler, which calls
 * submitResult to post the outcome to syncNotifyPayResultUrl, and the reply goes to
 * AliPayCallback.
 */
package com.cytetor.pay.alipay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cytetor.api.ApiClient;
import com.cytetor.api.ResultCallback;
import com.cytetor.util.TemaiLog;
import com.cytetor.util.Constant;

import java.util.Map;

/**
 * Wraps one payment: it starts the pay task and reports the outcome to the server through a
 * request queue shared by all payments.
 */
public class AliPayHelper {

    Context context;
    String outTradeNo;
    String onlinePayTotal;
    String cashOnDeliveryTotal;
    boolean limited = false;
    /**
     * The handler binds to the Looper of the thread running the constructor, so a helper must be
     * built on a thread with a Looper; results are handled there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new AliPayHandler(this);

    private final int codeSuccess = 1;
    private final int codeError = 2;
    private final String defaultCode = "-2";

    /**
     * Created once per process from the application context, so it outlives each helper and keeps
     * no activity alive.
     */
    private static RequestQueue sharedRequestQueue;

    private RequestQueue requestQueue;
    private ApiClient apiRequestFactory;
    private ResultCallback callback =new AliPayCallback(this);


    public AliPayHelper(Context context, String outTradeNo, String onlinePayTotal, String cashOnDeliveryTotal, String limited) {
        this.onlinePayTotal = onlinePayTotal;
        this.cashOnDeliveryTotal = cashOnDeliveryTotal;
        this.context = context;
        this.outTradeNo = outTradeNo;
        requestQueue = obtainRequestQueue(this.context);
        apiRequestFactory = ApiClient.getInstance();
        // Only "1", in any case, sets limited; "0", null or anything else leave it false.
        if("1".equalsIgnoreCase(limited)){
            this.limited=true;
        }
    }

    /**
     * Synchronized so helpers built at the same time still share a single queue.
     */
    private static synchronized RequestQueue obtainRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    void submitResult(Map<String, String> map) {
        sendRequest(context, Constant.syncNotifyPayResultUrl, map);
    }


    public void sendRequest(Context context, String url, Map<String, String> params) {

        Request<String> request = apiRequestFactory.createRequestWithCallback(url, params, callback);
        requestQueue.add(request);
        requestQueue.start();
    }




    /**
     * Returns true as soon as the thread starts, before any payment result exists; false only when
     * creating or starting the thread throws.
     */
    public boolean startPay(String orderInfo) {
        try {
            Runnable payRunnable = new AliPayTask(this, orderInfo);
            (new Thread(payRunnable)).start();
        } catch (Exception ex) {
            ex.printStackTrace();
            TemaiLog.logError("AliPayUtils pay error!");
            return false;
        }
        return true;
    }

}
