// Billing stand-in for WeChat Pay (com.tencent.mm.sdk.modelpay.PayReq): the pay request built from
// the merchant server's prepay answer. The stand-in WeChat never pays it: the answer is "cancelled
// by the user" unless test code has set paidForTests.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    /** Set by tests only. */
    public static volatile boolean paidForTests;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    /** Handed back unchanged in the answer. */
    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}
