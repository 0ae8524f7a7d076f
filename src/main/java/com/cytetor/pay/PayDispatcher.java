/*
 * Routes a server-built pay order to the helper picked by which: 1 uses AliPayHelper, 2 uses
 * WXPayHelper, and any other value starts nothing and returns false. For way 1 the returned flag
 * only says whether the background pay thread started; the outcome arrives later through
 * AliPayHelper's handler.
 */
package com.cytetor.pay;

import android.content.Context;

import com.cytetor.pay.alipay.AliPayHelper;
import com.cytetor.pay.wxpay.WXPayHelper;
import com.cytetor.util.CommonUtils;

public class PayDispatcher {

    public static boolean pay(Context context, String orderCarId, int which, String orderInfo, String onlinePayTotal, String totalPay, boolean limited) {
        boolean startSuccess = false;
        // The limit flag travels as the string "1" or "0"; AliPayHelper turns "1" back into true.
        String limitedNum = "0";
        if(limited){
            limitedNum = "1";
        }
        switch (which) {
            case 1: // 支付宝
                // Example: an empty orderInfo with a real context gives false and builds no
                // helper; a non-empty one gives true unless starting the pay thread throws.
                if (CommonUtils.isEmpty(orderInfo) && context != null) {
                    startSuccess = false;
                } else {
                    AliPayHelper aliPayHelper = new AliPayHelper(context, orderCarId, onlinePayTotal, totalPay, limitedNum);
                    startSuccess = aliPayHelper.startPay(orderInfo);
                }
                break;
            case 2: // 微信支付
                WXPayHelper wxPayHelper=new WXPayHelper(context);
                startSuccess=wxPayHelper.pay(orderCarId,orderInfo,onlinePayTotal,totalPay,limitedNum);
                break;
            default:
                break;
        }
        return startSuccess;
    }

}
