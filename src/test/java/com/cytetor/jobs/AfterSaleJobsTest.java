/*
 * Robolectric tests that drive the after-sale screens against the stub server. Each test starts
 * from a reset server, a fresh database and callbacks, and a logged-in demo user. From there it
 * opens an order or the after-sale list, moves to the apply or progress screen, and asserts on
 * texts, toasts and started intents. The private helpers chain together: openProgress goes from
 * the after-sale list to a loaded progress screen, and submitWithFirstReason fills the apply form
 * through pick, submits it and waits for the progress screen it starts. confirmOperation and shows
 * drive and poll the progress screen's operation button, whose cancel changes server state that
 * only setUp's reset undoes.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.host;
import static com.cytetor.jobs.JobTestSupport.loadFailed;
import static com.cytetor.jobs.JobTestSupport.loaded;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.settle;
import static com.cytetor.jobs.JobTestSupport.shownDialog;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.tapRow;
import static com.cytetor.jobs.JobTestSupport.toastShown;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static com.cytetor.jobs.OrderJobsTest.child;
import static com.cytetor.jobs.OrderJobsTest.openList;
import static com.cytetor.jobs.OrderJobsTest.openOrder;
import static com.cytetor.jobs.OrderJobsTest.started;
import static com.cytetor.jobs.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytetor.R;
import com.cytetor.activity.aftersale.AfterSaleApplyActivity;
import com.cytetor.activity.aftersale.AfterSaleProgressActivity;
import com.cytetor.activity.order.OrderDetailActivity;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Applying for a refund or a return, the after-sale progress, cancelling and applying
 * again, and the return parcel's shipping. Seed after-sales: a refund of the cash-on-delivery
 * order (after-sale list group 0), and two returns of the received order (group 1): one waiting
 * for the seller, one the seller agreed to.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {

    /**
     * Starts the stub server and returns it to its seed data, then clears the local database and
     * callbacks before the demo user logs in, so every test sees the seeded after-sales whatever
     * earlier tests cancelled or submitted.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        loginDemoUser();
    }

    /** Taps the after-sale state of an item in the after-sale list; the progress screen, loaded. */
    private static AfterSaleProgressActivity openProgress(int group, int item) throws Exception {
        // Group and item index the after-sale list's groups and their children; for example, group
        // 1 item 0 is the return waiting for the seller. The click goes to the state label of that
        // child rather than to the row.
        View state = child(openList(Constant.OrderTypeEnum.aftersalesorder), group, item).findViewById(R.id.order_tv_afterstate);
        state.performClick();
        // Callers read views that are filled from the server, so the helper waits until the screen
        // reports loaded before returning it.
        AfterSaleProgressActivity progress = startNext(host(), AfterSaleProgressActivity.class);
        assertTrue(waitFor(loaded(progress)));
        return progress;
    }

    /** Opens a spinner's list, taps a row and confirms where the list asks for it. */
    private static void pick(FragmentActivity activity, View spinner, int row) {
        spinner.performClick();
        // The spinner's choices show in a dialog, so its view can only be fetched after the
        // spinner has been clicked.
        View list = shownDialog(activity).getView();
        tapRow((ListView) list.findViewById(R.id.spinner_list), row);
        // A list may take the tapped row at once or show a bottom bar that needs a confirm click;
        // checking the bar's visibility lets the same helper serve either kind.
        if (list.findViewById(R.id.bottom_bar).getVisibility() == View.VISIBLE) {
            list.findViewById(R.id.confirm).performClick();
        }
    }

    /** Confirms the progress screen's operation (cancel) in its dialog. */
    private static void confirmOperation(AfterSaleProgressActivity progress, String question) {
        // The expected question is checked before confirming, so picking the wrong operation fails
        // here; btn_left is the button every caller treats as confirming, since each then waits
        // for the cancelled state.
        progress.findViewById(R.id.operator).performClick();
        View dialog = shownDialog(progress).getView();
        assertEquals(question, text(dialog, R.id.confirm_message));
        dialog.findViewById(R.id.btn_left).performClick();
    }

    /**
     * Builds a polling condition for waitFor that holds once the view with the given id shows
     * exactly the given text; it is used where the screen changes only after an asynchronous
     * server reply.
     */
    private static JobTestSupport.Condition shows(final Activity activity, final int id, final String text) {
        return new JobTestSupport.Condition() {
            public boolean holds() {
                return text.equals(text(activity, id));
            }
        };
    }

    /** Picks the first reason and submits the form; the progress screen it moves on to. */
    private static AfterSaleProgressActivity submitWithFirstReason(AfterSaleApplyActivity apply, String done) throws Exception {
        // Row 0 of the reason list is picked, and the spinner's label is asserted so a pick that
        // did not land fails before the submit.
        pick(apply, apply.findViewById(R.id.reson_spinner), 0);
        assertEquals("不想要了", text(apply, R.id.reson_spinner));
        ((EditText) apply.findViewById(R.id.description)).setText("买多了");
        // The submit shows the done toast first; the move to the progress screen only happens
        // after the main looper has been idled for two seconds, so that idle must come before
        // startNext.
        apply.findViewById(R.id.submit).performClick();
        assertTrue(waitFor(toastShown(done)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // startNext is called on the apply screen, not the list host, because the apply screen is
        // the one that starts the progress screen.
        AfterSaleProgressActivity progress = startNext(apply, AfterSaleProgressActivity.class);
        assertTrue(waitFor(loaded(progress)));
        return progress;
    }

    // ---- apply, progress ----

    @Test
    public void applyForARefundBeforeShipping() throws Exception {
        // Order row 2 of the all-orders list is one whose first item offers a refund, which the
        // visibility check below confirms.
        OrderDetailActivity detail = openOrder(openList(Constant.OrderTypeEnum.allorder), 2);
        View item = ((LinearLayout) detail.findViewById(R.id.order_detail_goods_list)).getChildAt(0);
        View refund = item.findViewById(R.id.order_detail_btn_aftersale_refund);
        assertEquals(View.VISIBLE, refund.getVisibility());
        // Pauses 600 ms before the tap, as every tap on an order-detail button in this file does,
        // before the apply screen is expected to start.
        settle(600);
        refund.performClick();
        AfterSaleApplyActivity apply = started(AfterSaleApplyActivity.class);
        assertTrue(waitFor(loaded(apply)));
        // The apply screen shows the amount of this item, 149.90, with its label prefix.
        assertEquals("退货金额：￥149.90", text(apply, R.id.back_money));

        // no reason picked yet
        apply.findViewById(R.id.submit).performClick();
        // Submitting without a reason is refused with a toast and the same apply screen stays
        // usable for the real submission further down.
        assertEquals("请选择退款原因", toastText());

        // The customer service number starts an ACTION_DIAL intent, so the dialer only opens with
        // the number filled in as a tel: URI.
        apply.findViewById(R.id.custom_service_tel).performClick();
        Intent dial = shadowOf(apply).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // The same apply screen is reused after the refused submit and the dial, so neither leaves
        // it unable to submit.
        AfterSaleProgressActivity progress = submitWithFirstReason(apply, "退款申请已提交");
        assertEquals("退款申请已提交", text(progress, R.id.status_short));
        // After a refund submission the operation button offers to cancel the refund.
        assertEquals("撤销退款申请", text(progress, R.id.operator));
    }

    @Test
    public void applyForAReturnAfterDelivery() throws Exception {
        // Order row 3 is the received order, whose item offers the return button; the apply screen
        // then labels its reason field for a return.
        OrderDetailActivity detail = openOrder(openList(Constant.OrderTypeEnum.allorder), 3);
        View item = ((LinearLayout) detail.findViewById(R.id.order_detail_goods_list)).getChildAt(0);
        settle(600);
        item.findViewById(R.id.order_detail_btn_aftersale_return_goods).performClick();
        AfterSaleApplyActivity apply = started(AfterSaleApplyActivity.class);
        assertTrue(waitFor(loaded(apply)));
        assertEquals("退货原因", text(apply, R.id.label_reason));
        AfterSaleProgressActivity progress = submitWithFirstReason(apply, "退货申请已提交");
        assertEquals("退货申请已提交", text(progress, R.id.status_short));
        // The progress screen shows the refund money with a yuan suffix, 79.90 for this item.
        assertEquals("79.90元", text(progress, R.id.refund_money));
    }

    @Test
    public void progressOfAReturnWaitingForTheSeller() throws Exception {
        // Group 1 item 0 is the seeded return still waiting for the seller: its operation is
        // cancel, and the logistics input stays gone until the seller agrees (item 1 in
        // submitAndEditTheReturnParcel).
        AfterSaleProgressActivity progress = openProgress(1, 0);
        assertEquals("退货申请已提交", text(progress, R.id.status_short));
        assertEquals("等待商家确认退货", text(progress, R.id.status_desc_long));
        assertEquals("撤销退货申请", text(progress, R.id.operator));
        assertEquals("104.90元", text(progress, R.id.refund_money));
        assertEquals(View.GONE, progress.findViewById(R.id.input_logistics_info_layout).getVisibility());
    }

    @Test
    public void anOpenProgressScreenShowsTheItemOfANewIntent() throws Exception {
        // The refund's progress screen is opened only to get the intent that names it; that screen
        // is not used further.
        Intent refund = openProgress(0, 0).getIntent();
        // A second progress screen is built from the return's intent and then handed the refund's
        // intent through newIntent; the wait passes only when the operation switches to the
        // refund's cancel text, so the open screen must reload for the new item.
        final ActivityController<AfterSaleProgressActivity> screen =
                Robolectric.buildActivity(AfterSaleProgressActivity.class, openProgress(1, 0).getIntent()).setup();
        assertTrue(waitFor(loaded(screen.get())));
        screen.newIntent(refund);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return "撤销退款申请".equals(text(JobTestSupport.drawn(screen.get()), R.id.operator));
            }
        }));
    }

    @Test
    public void theOrderDetailShowsAnItemUnderReturnAndOpensItsProgress() throws Exception {
        // Order row 4 has an item under return, so its after-sale status label is shown, reads as
        // returning, and tapping it opens that return's progress.
        OrderDetailActivity detail = openOrder(openList(Constant.OrderTypeEnum.allorder), 4);
        View item = ((LinearLayout) JobTestSupport.drawn(detail).findViewById(R.id.order_detail_goods_list)).getChildAt(0);
        View state = item.findViewById(R.id.order_detail_tv_aftersale_status);
        assertTrue(state.isShown());
        assertEquals("退货中", text(item, R.id.order_detail_tv_aftersale_status));
        settle(600);
        state.performClick();
        AfterSaleProgressActivity progress = started(AfterSaleProgressActivity.class);
        assertTrue(waitFor(loaded(progress)));
        assertEquals("退货申请已提交", text(progress, R.id.status_short));
    }

    @Test
    public void progressOfAnUnknownItemShowsTheLoadFailure() throws Exception {
        FragmentActivity host = host();
        // "404" is an after-sale id the stub server does not know; the progress screen still
        // finishes loading but ends in its load-failure state.
        ActivityLauncher.openAfterSaleProgressSimple(host, "404");
        AfterSaleProgressActivity progress = startNext(host, AfterSaleProgressActivity.class);
        assertTrue(waitFor(loaded(progress)));
        assertTrue(loadFailed(progress));
    }

    // ---- cancel ----

    @Test
    public void cancelARefundAfterConfirming() throws Exception {
        // Group 0 item 0 is the seeded refund of the cash-on-delivery order.
        final AfterSaleProgressActivity progress = openProgress(0, 0);
        // a second copy of the same screen, left open while the first one cancels
        AfterSaleProgressActivity stale = Robolectric.buildActivity(AfterSaleProgressActivity.class, progress.getIntent()).setup().get();
        assertTrue(waitFor(loaded(stale)));
        assertEquals("撤销退款申请", text(progress, R.id.operator));

        // After confirming, the toast and the closed status arrive with the server reply, and the
        // operation turns into applying for the refund again.
        confirmOperation(progress, "确定撤销退款申请吗？");
        assertTrue(waitFor(toastShown("退款申请已撤销")));
        assertTrue(waitFor(shows(progress, R.id.status_short, "退款关闭")));
        assertEquals("再次申请退款", text(progress, R.id.operator));

        // the stale copy: the server has nothing open to cancel any more
        confirmOperation(stale, "确定撤销退款申请吗？");
        // The stale screen still offers the cancel, but the server refuses it; the screen then
        // shows the closed status as well, so a failed cancel does not leave it on its old state.
        assertTrue(waitFor(toastShown("撤销退款申请失败")));
        assertTrue(waitFor(shows(stale, R.id.status_short, "退款关闭")));
    }

    // ---- apply again ----

    @Test
    public void applyAgainForACancelledReturn() throws Exception {
        // Cancels the waiting return first, so the operation button turns into applying again.
        AfterSaleProgressActivity progress = openProgress(1, 0);
        confirmOperation(progress, "确定撤销退货申请吗？");
        assertTrue(waitFor(shows(progress, R.id.status_short, "退货关闭")));
        assertEquals("再次申请退货", text(progress, R.id.operator));

        // The same operation button now opens the apply screen; the new submission returns to the
        // submitted status with the cancel operation restored.
        progress.findViewById(R.id.operator).performClick();
        AfterSaleApplyActivity apply = started(AfterSaleApplyActivity.class);
        assertTrue(waitFor(loaded(apply)));
        AfterSaleProgressActivity again = submitWithFirstReason(apply, "退货申请已提交");
        assertEquals("退货申请已提交", text(again, R.id.status_short));
        assertEquals("撤销退货申请", text(again, R.id.operator));
    }

    // ---- return shipping ----

    @Test
    public void submitAndEditTheReturnParcel() throws Exception {
        // Group 1 item 1 is the return the seller agreed to, so the logistics input and the return
        // address are shown.
        final AfterSaleProgressActivity progress = openProgress(1, 1);
        assertEquals("商家已同意退货", text(progress, R.id.status_short));
        assertEquals(View.VISIBLE, progress.findViewById(R.id.input_logistics_info_layout).getVisibility());
        assertTrue(text(progress, R.id.return_good_address).contains("售后仓"));

        // Row 1 of the express list is picked, and the spinner then shows that company's name.
        pick(progress, progress.findViewById(R.id.express_spinner), 1);
        assertEquals("圆通速递", text(progress, R.id.express_spinner));
        // no tracking number yet
        progress.findViewById(R.id.submit_logistics).performClick();
        // An empty tracking number is refused with a toast, and the form stays open for the next
        // try.
        assertEquals("请填写物流单号", toastText());

        ((EditText) progress.findViewById(R.id.input_logistics_no)).setText("YT123");
        // A filled number is submitted; after the success toast the return moves to waiting for
        // the seller to receive, and the saved number and company are shown.
        progress.findViewById(R.id.submit_logistics).performClick();
        assertTrue(waitFor(toastShown("提交成功")));
        assertTrue(waitFor(shows(progress, R.id.logistics_no, "YT123")));
        assertEquals("等待商家收货", text(progress, R.id.status_short));
        assertEquals("圆通速递", text(progress, R.id.logistics_company));

        // Editing reopens the input filled with the saved number, so the next submit replaces
        // YT123 with YT456.
        progress.findViewById(R.id.edit_logistics).performClick();
        EditText number = (EditText) progress.findViewById(R.id.input_logistics_no);
        assertEquals("YT123", number.getText().toString());
        number.setText("YT456");
        progress.findViewById(R.id.submit_logistics).performClick();
        assertTrue(waitFor(shows(progress, R.id.logistics_no, "YT456")));
    }
}
