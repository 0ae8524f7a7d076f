package com.cytetor.pay.llpay;

import android.app.Activity;
import android.os.Handler;

import com.lianlianpay.securepay.SecurePayService;

/**
 * Hands a signed card payment order to the LianLian secure-pay service. The service's answer, the
 * JSON PayResultHandler reads, reaches the handler with the given what.
 */
public class SecurePayer {

    /**
     * true when the order was taken; false when it is not the JSON of an order.
     */
    public boolean pay(String orderJson, Handler handler, int what, Activity activity, boolean testServer) {
        return SecurePayService.pay(orderJson, handler, what, activity, testServer);
    }
}
