/*
 * Robolectric tests pay the demo user's single unpaid seed order through the app's two payment
 * paths and follow the result screens. Alipay is chosen on the order detail, and WeChat Pay on
 * PayActivity, which the unpaid list's countdown opens. The static flags PayTask.paidForTests and
 * PayReq.paidForTests decide whether the answer is paid, and unpaid() resets both after every
 * test. After a paid answer, waitUntilPaid polls the server until it refuses further payment, and
 * only then are the lists checked. Screen helpers come from OrderJobsTest and JobTestSupport, and
 * each test starts from reset seed data with the demo user logged in.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.finishing;
import static com.cytetor.jobs.JobTestSupport.host;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.send;
import static com.cytetor.jobs.JobTestSupport.settle;
import static com.cytetor.jobs.JobTestSupport.shownDialog;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.toastShown;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static com.cytetor.jobs.OrderJobsTest.child;
import static com.cytetor.jobs.OrderJobsTest.group;
import static com.cytetor.jobs.OrderJobsTest.openList;
import static com.cytetor.jobs.OrderJobsTest.openOrder;
import static com.cytetor.jobs.OrderJobsTest.started;
import static com.cytetor.jobs.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;

import com.alipay.sdk.app.PayTask;
import com.cytetor.R;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.order.OrderDetailActivity;
import com.cytetor.activity.order.OrderListActivity;
import com.cytetor.activity.order.OrderPayResultActivity;
import com.cytetor.pay.PayActivity;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;
import com.cytetor.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Paying the demo user's unpaid order (29.90 yuan) from its detail with Alipay
 * and from the list's countdown with WeChat Pay, the pay result screen and the pay screen. The
 * billing stand-ins answer unpaid unless a test sets them to paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Before
    public void setUp() throws Exception {
        // Seed data is restored before each test, so the unpaid order is back even after a test
        // paid or cancelled it.
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        loginDemoUser();
    }

    @After
    public void unpaid() {
        PayTask.paidForTests = false;
        PayReq.paidForTests = false;
    }

    /** Pays the unpaid order from its detail screen with Alipay; the result screen that follows. */
    private OrderPayResultActivity payFromDetailWithAlipay() throws Exception {
        OrderDetailActivity detail = openOrder(openList(Constant.OrderTypeEnum.unpayorder), 0);
        // On an unpaid detail the countdown area also acts as the pay button, so it must be
        // visible to be tapped.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_ll_countdowntime).getVisibility());
        detail.findViewById(R.id.cb_ali).performClick();
        detail.findViewById(R.id.order_detail_ll_countdowntime).performClick();
        // The detail finishes after the pay answer, and it is the detail that starts the result
        // screen.
        assertTrue(waitFor(finishing(detail)));
        return startNext(detail, OrderPayResultActivity.class);
    }

    /** Pays the unpaid order from the list's countdown with WeChat; the result screen WeChat's answer opens. */
    private OrderPayResultActivity payFromListWithWeChat() throws Exception {
        ExpandableListView unpaid = openList(Constant.OrderTypeEnum.unpayorder);
        // The countdown sits in the first item row of unpaid group 0 and opens PayActivity.
        View countdown = child(unpaid, 0, 0).findViewById(R.id.order_ll_countdowntime);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        settle(600);
        countdown.performClick();
        PayActivity pay = started(PayActivity.class);
        assertEquals("支付金额：￥29.90", text(pay, R.id.payway_bottom_payamount));
        pay.findViewById(R.id.cb_wx).performClick();
        settle(600);
        pay.findViewById(R.id.pay_btn_pay).performClick();
        // The pay screen finishes once WeChat's entry activity is started, and the result screen
        // is started from the pay screen.
        started(WXPayEntryActivity.class);
        assertTrue(pay.isFinishing());
        return startNext(pay, OrderPayResultActivity.class);
    }

    /** Waits until the server no longer lets the order be paid (it was paid). */
    private static void waitUntilPaid(final String orderCarId) throws Exception {
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("order_car_id", orderCarId);
                try {
                    // Once the order is paid, the server's reply contains "false". holds() cannot
                    // throw a checked exception, so send's InterruptedException is rethrown
                    // unchecked.
                    return send(Constant.checkWaitPayStateUrl, params).contains("false");
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }));
    }

    // ---- Alipay, pay from the detail ----

    @Test
    public void alipayFromTheDetailAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        OrderPayResultActivity result = payFromDetailWithAlipay();
        // Without the paid flag, Alipay answers unpaid and the failed content is shown.
        assertEquals("支付失败", text(result, R.id.pay_result_tip));
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_result_content_failed).getVisibility());
        settle(300);
        ExpandableListView unpaid = openList(Constant.OrderTypeEnum.unpayorder);
        assertEquals(1, unpaid.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void alipaySetToPaidMakesTheOrderPaid() throws Exception {
        PayTask.paidForTests = true;
        OrderPayResultActivity result = payFromDetailWithAlipay();
        assertEquals("下单成功", text(result, R.id.pay_result_tip));
        assertEquals("支付金额：￥29.90", text(result, R.id.pay_result_tv_payamount_online));
        // The result screen's "data" extra is the order id that the server is polled with.
        waitUntilPaid(result.getIntent().getStringExtra("data"));
        ExpandableListView all = openList(Constant.OrderTypeEnum.allorder);
        // Group 0 of the full list is the newest order, the one just paid.
        assertEquals("已付款", text(group(all, 0), R.id.order_state));
    }

    @Test
    public void payingFromTheDetailWithoutAWayAsksForOne() throws Exception {
        OrderDetailActivity detail = openOrder(openList(Constant.OrderTypeEnum.unpayorder), 0);
        // With no way checked, the tap shows a toast and the detail stays open.
        detail.findViewById(R.id.order_detail_ll_countdowntime).performClick();
        assertEquals("请选择支付方式", toastText());
        assertFalse(detail.isFinishing());
    }

    // ---- WeChat Pay, the pay screen, pay from the list ----

    @Test
    public void weChatFromTheListAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        OrderPayResultActivity result = payFromListWithWeChat();
        assertEquals("支付失败", text(result, R.id.pay_result_tip));
        settle(300);
        assertEquals(1, openList(Constant.OrderTypeEnum.unpayorder).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void weChatSetToPaidMakesTheOrderPaid() throws Exception {
        PayReq.paidForTests = true;
        OrderPayResultActivity result = payFromListWithWeChat();
        assertEquals("下单成功", text(result, R.id.pay_result_tip));
        waitUntilPaid(result.getIntent().getStringExtra("data"));
        assertEquals(0, openList(Constant.OrderTypeEnum.unpayorder).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void thePayScreenAsksForAWayFirst() throws Exception {
        FragmentActivity host = host();
        // "80000" is passed as the order id and "29.90" as the amount shown.
        ActivityLauncher.openPay(host, "80000", "29.90");
        PayActivity pay = startNext(host, PayActivity.class);
        settle(600);
        pay.findViewById(R.id.pay_btn_pay).performClick();
        assertEquals("请选择支付方式", toastText());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void payingACancelledOrderLeadsToTheUnpaidList() throws Exception {
        OrderDetailActivity detail = openOrder(openList(Constant.OrderTypeEnum.unpayorder), 0);
        // The detail's "data" extra is the order id, which is reused to pay the order after it has
        // been cancelled.
        String id = detail.getIntent().getStringExtra("data");
        settle(600);
        detail.findViewById(R.id.tv_title_right).performClick();
        shownDialog(detail).getView().findViewById(R.id.btn_left).performClick();
        assertTrue(waitFor(finishing(detail)));

        FragmentActivity host = host();
        ActivityLauncher.openPay(host, id, "29.90");
        PayActivity pay = startNext(host, PayActivity.class);
        pay.findViewById(R.id.cb_ali).performClick();
        settle(600);
        pay.findViewById(R.id.pay_btn_pay).performClick();
        // Paying a cancelled order finishes the pay screen, shows a toast and starts the unpaid
        // list, with the unpaid type's value in "data".
        assertTrue(waitFor(finishing(pay)));
        assertTrue(waitFor(toastShown("订单已经取消！")));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Constant.OrderTypeEnum.unpayorder.getValue(), next.getStringExtra("data"));
    }

    // ---- the pay result screen ----

    @Test
    public void theUnpaidResultLeadsToPayAgainHomeOrTheOrders() throws Exception {
        View countdown = child(openList(Constant.OrderTypeEnum.unpayorder), 0, 0).findViewById(R.id.order_ll_countdowntime);
        // The list keeps the order id as a tag on the countdown view.
        String id = (String) countdown.getTag(R.id.order_list_tag_1);
        FragmentActivity host = host();
        // This amount is given as "2990", yet the pay screen opened from the result shows ￥29.90.
        ActivityLauncher.openOrderPayResultWithLimit(host, id, "2990", false);
        Intent unpaidResult = shadowOf(host).getNextStartedActivity();

        // Each button finishes the screen or leaves it, so every case below builds a new result
        // screen from the same intent.
        OrderPayResultActivity result = Robolectric.buildActivity(OrderPayResultActivity.class, unpaidResult).setup().get();
        assertEquals("订单支付失败，请重新支付", text(result, R.id.pay_result_tv_failed));
        result.findViewById(R.id.pay_result_bt_changepayway).performClick();
        assertTrue(result.isFinishing());
        PayActivity pay = startNext(result, PayActivity.class);
        assertEquals(id, pay.getIntent().getStringExtra("data"));
        assertEquals("支付金额：￥29.90", text(pay, R.id.payway_bottom_payamount));

        result = Robolectric.buildActivity(OrderPayResultActivity.class, unpaidResult).setup().get();
        result.findViewById(R.id.pay_result_bt_continue).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        result = Robolectric.buildActivity(OrderPayResultActivity.class, unpaidResult).setup().get();
        result.findViewById(R.id.pay_result_bt_openorder).performClick();
        Intent orders = shadowOf(result).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(Constant.OrderTypeEnum.allorder.getValue(), orders.getStringExtra("data"));

        // back from an unpaid result goes to the unpaid orders
        result = Robolectric.buildActivity(OrderPayResultActivity.class, unpaidResult).setup().get();
        settle(600);
        result.findViewById(R.id.btn_title_left).performClick();
        // Backing out of an unpaid result starts the unpaid list and finishes the result screen.
        assertEquals(Constant.OrderTypeEnum.unpayorder.getValue(), shadowOf(result).getNextStartedActivity().getStringExtra("data"));
        assertTrue(result.isFinishing());
    }
}
