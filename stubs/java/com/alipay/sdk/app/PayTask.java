// Billing stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). No payment is ever made: pay()
// answers "cancelled by the user" (status 6001) in the result format the SDK returns,
// resultStatus={..};memo={..};result={..}. Only test code may set paidForTests, to have it answer
// a success (9000) for the order string it was given.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Set by tests only. */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "stand-in";
    }

    /** No Alipay account is signed in on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    public String pay(String orderInfo) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
