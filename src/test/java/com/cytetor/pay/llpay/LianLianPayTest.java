/*
 * Checks card-payment signing in both directions. An order's set fields are joined in name order
 * into the text that is MD5-signed with a key, and the order is then sent as JSON carrying that
 * sign. A returned answer is accepted or refused by comparing it with its own sign field. The two
 * tests share no state; each builds its own order or answer.
 */
package com.cytetor.pay.llpay;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * LianLian card pay: orders are signed, and answers are trusted only with a matching sign.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LianLianPayTest {

    @Test
    public void orderIsSignedOverItsSortedSetFields() throws Exception {
        PayOrder order = new PayOrder();
        order.setOid_partner("P1");
        order.setNo_order("20240101120000");
        order.setMoney_order("0.01");
        order.setCard_no("6222000011112222");
        order.setBusi_partner("101001");
        order.setSign_type("MD5");
        // An empty value and an old sign are set on purpose. The assertion below then shows that
        // buildSignContent leaves out empty fields and the sign itself, and orders the rest by
        // name, from busi_partner first to sign_type last.
        order.setRisk_item("");
        order.setSign("stale");

        String content = PayUtils.buildSignContent(order);
        assertEquals("busi_partner=101001&card_no=6222000011112222&money_order=0.01"
                + "&no_order=20240101120000&oid_partner=P1&sign_type=MD5", content);
        String sign = Md5Signer.getInstance().sign(content, "K1");
        assertEquals("bca84b2ed2bad3071cdfa76628f0034c", sign);

        order.setSign(sign);
        // The JSON also skips the empty risk_item, so the six signed fields plus sign make the
        // seven keys counted below.
        JSONObject json = new JSONObject(PayUtils.toJsonString(order));
        assertEquals(sign, json.getString("sign"));
        assertEquals(7, json.length());
    }

    @Test
    public void answerSignDecidesTrust() throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("ret_code", "0000");
        answer.put("ret_msg", "交易成功");
        answer.put("result_pay", "SUCCESS");
        answer.put("no_order", "N1");
        answer.put("money_order", "0.01");
        answer.put("oid_partner", "YOUR_OID_PARTNER");
        answer.put("sign_type", "MD5");
        answer.put("sign", "28e4ef81d34d257ad16c4b0285bfceea");
        // The stored sign matches these exact values, so the check succeeds. Changing money_order
        // below makes it fail, which shows that field is covered by the sign.
        assertEquals(ResultChecker.RESULT_CHECK_SIGN_SUCCEED, new ResultChecker(answer.toString()).checkSign());

        answer.put("money_order", "100.00");
        assertEquals(ResultChecker.RESULT_CHECK_SIGN_FAILED, new ResultChecker(answer.toString()).checkSign());

        // A missing sign and a body that is not JSON both give RESULT_INVALID_PARAM, not
        // RESULT_CHECK_SIGN_FAILED.
        answer.remove("sign");
        assertEquals(ResultChecker.RESULT_INVALID_PARAM, new ResultChecker(answer.toString()).checkSign());
        assertEquals(ResultChecker.RESULT_INVALID_PARAM, new ResultChecker("not json").checkSign());
    }
}
