/*
 * Runs PayDispatcher.pay and AliPayHelper in a plain activity, using the PayTask class with its
 * paidForTests flag, and reads the result page the pay flow starts. The payment runs on its own
 * thread and reports back on the main looper, so resultPage alternates short sleeps with looper
 * idles until the activity finishes. The flag is reset after each test so one paid run does not
 * make the next one paid.
 */
package com.cytetor.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cytetor.R;
import com.cytetor.activity.order.OrderPayResultActivity;
import com.cytetor.pay.PayDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Alipay: the pay result string decides which result page follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AliPayTest {

    /**
     * Built anew for every test, since JUnit creates a new instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void unpaid() {
        PayTask.paidForTests = false;
    }

    /** Runs the main looper until the pay page closes (the pay runs on its own thread). */
    private Intent resultPage() throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, before the finishing assertion fails.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cancelledPaymentOpensTheUnpaidResult() throws Exception {
        // pay returns true when order info is present; unpaid, the flow opens the result page with
        // type false and isLimit set.
        assertTrue(PayDispatcher.pay(activity, "OC1", 1, "out_trade_no=\"OC1\"&total_fee=\"9.90\"", "9.90", "0", true));
        Intent page = resultPage();
        assertEquals(OrderPayResultActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("OC1", page.getStringExtra("data"));
        assertFalse(page.getBooleanExtra("type", true));
        assertTrue(page.getBooleanExtra("isLimit", false));
    }

    @Test
    public void paidPaymentOpensThePaidResult() throws Exception {
        PayTask.paidForTests = true;
        // A paid run opens the result page with type true, and the 5.00 passed to pay comes back
        // as cash_price.
        assertTrue(PayDispatcher.pay(activity, "OC2", 1, "out_trade_no=\"OC2\"&total_fee=\"9.90\"", "9.90", "5.00", false));
        Intent page = resultPage();
        assertEquals(OrderPayResultActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("OC2", page.getStringExtra("data"));
        assertTrue(page.getBooleanExtra("type", false));
        assertEquals("5.00", page.getStringExtra("cash_price"));
    }

    @Test
    public void confirmingPaymentOnlyTellsTheUser() {
        AliPayHelper helper = new AliPayHelper(activity, "OC3", "9.90", "0", "0");
        // A message with what 1 and a result string goes straight to the handler, with no PayTask
        // call; this status should only produce the confirming toast.
        Message msg = Message.obtain(helper.handler, 1, "resultStatus={8000};memo={};result={}");
        helper.handler.handleMessage(msg);
        // the first toast, read as it shows: the app reuses one Toast, and the reply to the
        // result report may toast over it later
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == 0; i++) {
            // Tasks are run one at a time so the loop stops at the first toast.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The text is read from the toast_content view of the toast's custom layout.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content);
        assertEquals("支付结果确认中", toast.getText().toString().trim());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noOrderInfoStartsNoPayment() {
        // Empty order info makes pay return false.
        assertFalse(PayDispatcher.pay(activity, "OC4", 1, "", "9.90", "0", false));
    }
}
