/*
 * Drives a WeChat payment from start to finish under Robolectric. WXPayHelper.pay sends the
 * order's pay info, and the intent it starts is replayed into WXPayEntryActivity. That activity
 * then opens OrderPayResultActivity carrying the order id, the paid flag, the limit flag and the
 * two prices. The static PayReq.paidForTests flag picks whether the answer reports paid, so it is
 * reset after every test.
 */
package com.cytetor.pay.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cytetor.activity.order.OrderPayResultActivity;
import com.cytetor.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * WeChat Pay: the order sent with the request comes back with WeChat's answer and decides
 * the result page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeChatPayTest {

    private static final String PAY_INFO = "{\"appid\":\"wxapp\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx201410272009395522657a690389285100\","
            + "\"noncestr\":\"5K8264ILTKCH16CQ2502SI8ZNMTM67VS\",\"timestamp\":\"1412000000\",\"package\":\"Sign=WXPay\",\"sign\":\"C380BEC2BFD727A4B6845133519F3AD6\"}";

    /**
     * A fresh host activity for each test, since JUnit makes a new instance for every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void unpaid() {
        // If the flag were left true, the next test would see a paid answer and its unpaid
        // assertions would fail.
        PayReq.paidForTests = false;
    }

    /** Sends the payment and returns the page WeChat's answer leads to. */
    private Intent resultPage(String orderCarId, String limited) {
        // The arguments are the order id, the JSON pay info, the online price, the cash price and
        // the limit flag, in that order, as the extras checked by the tests show.
        assertTrue(new WXPayHelper(activity).pay(orderCarId, PAY_INFO, "9.90", "5.00", limited));
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Creating the entry activity with the started intent plays WeChat's answer back into it,
        // and that is what starts the result page read next.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
        Intent page = shadowOf(entry).getNextStartedActivity();
        assertEquals(OrderPayResultActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(orderCarId, page.getStringExtra("data"));
        return page;
    }

    @Test
    public void cancelledPaymentOpensTheUnpaidResult() {
        Intent page = resultPage("OC1", "1");
        // An unpaid answer sets type to false; the default of true makes this assertion fail if
        // the extra is missing. Passing limit "1" gives isLimit true.
        assertFalse(page.getBooleanExtra("type", true));
        assertTrue(page.getBooleanExtra("isLimit", false));
    }

    @Test
    public void paidPaymentOpensThePaidResult() {
        PayReq.paidForTests = true;
        Intent page = resultPage("OC2", "0");
        assertTrue(page.getBooleanExtra("type", false));
        assertEquals("9.90", page.getStringExtra("online_price"));
        assertEquals("5.00", page.getStringExtra("cash_price"));
    }

    @Test
    public void payInfoThatIsNoOrderSendsNothing() {
        // Pay info that is not JSON makes pay return false.
        assertFalse(new WXPayHelper(activity).pay("OC3", "alipay-style=1", "9.90", "0", "0"));
    }
}
