package com.cytetor.pay.wxpay;

import android.content.Context;

import com.cytetor.util.TemaiLog;
import com.cytetor.util.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one WeChat payment. The server's pay info is the JSON of the prepaid order (appid,
 * partnerid, prepayid, noncestr, timestamp, package, sign). The answer reaches
 * wxapi/WXPayEntryActivity, which reads the order back from extData as
 * orderNo;payAmount;from;isUseBalance.
 */
public class WXPayHelper {

    private final Context context;

    public WXPayHelper(Context context) {
        this.context = context;
    }

    /**
     * true only means the request went to WeChat, not that it was paid. Pay info that is not the
     * expected JSON, or a WeChat that cannot pay, returns false.
     */
    public boolean pay(String orderCarId, String payInfo, String onlinePayTotal, String totalPay, String limited) {
        if (payInfo == null) {
            return false;
        }
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payInfo);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
        } catch (JSONException e) {
            TemaiLog.logError("WXPayHelper bad pay info: " + e.getMessage());
            return false;
        }
        req.extData = orderCarId + ";" + onlinePayTotal + ";" + totalPay + ";" + limited;

        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
            ToastUtils.showToastSafely(context, "微信客户端没有安装或版本过低");
            return false;
        }
        return api.sendReq(req);
    }
}
