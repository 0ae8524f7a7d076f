// Billing stand-in for the LianLian secure-pay service (the card payment that the app's
// com.cytetor.pay.llpay.SecurePayer hands an order to). No payment is ever made: the answer, posted
// to the given handler with the given what, is the JSON of a payment the user broke off
// ({"ret_code":"1006","ret_msg":"用户中途取消支付操作"}). Only test code may set paidForTestsKey; the
// answer is then a success for the order, signed with that key the way the service signs answers
// (MD5 of the sorted key=value pairs, then "&key=" and the key).
package com.lianlianpay.securepay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class SecurePayService {

    /** Set by tests only: the merchant key to sign a successful answer with. */
    public static volatile String paidForTestsKey;

    private SecurePayService() {
    }

    /** Returns false when the order is not JSON; otherwise the answer follows on the handler. */
    public static boolean pay(String orderJson, Handler handler, int what, Activity activity, boolean testServer) {
        if (orderJson == null || handler == null) {
            return false;
        }
        JSONObject order;
        try {
            order = new JSONObject(orderJson);
        } catch (JSONException e) {
            return false;
        }
        String answer;
        try {
            String key = paidForTestsKey;
            answer = key == null ? cancelled() : paid(order, key);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Message msg = handler.obtainMessage(what, answer);
        handler.sendMessage(msg);
        return true;
    }

    private static String cancelled() throws JSONException {
        JSONObject answer = new JSONObject();
        answer.put("ret_code", "1006");
        answer.put("ret_msg", "用户中途取消支付操作");
        return answer.toString();
    }

    private static String paid(JSONObject order, String key) throws JSONException {
        TreeMap<String, String> fields = new TreeMap<String, String>();
        fields.put("ret_code", "0000");
        fields.put("ret_msg", "交易成功");
        fields.put("result_pay", "SUCCESS");
        fields.put("oid_partner", order.optString("oid_partner"));
        fields.put("no_order", order.optString("no_order"));
        fields.put("dt_order", order.optString("dt_order"));
        fields.put("money_order", order.optString("money_order"));
        fields.put("oid_paybill", String.valueOf(System.currentTimeMillis()));
        fields.put("settle_date", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        fields.put("sign_type", "MD5");
        StringBuilder content = new StringBuilder();
        JSONObject answer = new JSONObject();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            answer.put(field.getKey(), field.getValue());
            if (field.getValue().length() == 0) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(field.getKey()).append('=').append(field.getValue());
        }
        answer.put("sign", md5(content + "&key=" + key));
        return answer.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
