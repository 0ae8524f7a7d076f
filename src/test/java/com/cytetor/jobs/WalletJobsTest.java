/*
 * Drives real app screens under Robolectric against the stub server to check two wallet journeys:
 * checkout with the wallet switch on, and adding a bank card through to the identity screen. setUp
 * starts and resets the server, wipes the database and callbacks and resolves hosts before signing
 * in the demo user, so every test begins from the same server data and login. Screens advance by
 * clicks and by the next started activity. Server answers arrive asynchronously, so they are
 * awaited with waitFor on polled conditions such as the unpaid-order count or the bank label text.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.host;
import static com.cytetor.jobs.JobTestSupport.loaded;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.send;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.buy.SubmitOrderActivity;
import com.cytetor.activity.wallet.AddBankCardActivity;
import com.cytetor.activity.wallet.IdentityInfoActivity;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The wallet switch at checkout, adding a bank card and verifying identity. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // reset follows start so each test sees the server's initial data; the checkout test
        // relies on exactly one unpaid order at its start.
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        JobTestSupport.resolveHosts();
        loginDemoUser();
    }

    /**
     * Reads pending from the result object of the user-count reply; a missing key or a non-JSON
     * reply throws JSONException, which the polling condition below turns into false.
     */
    private static int unpaidOrders() throws Exception {
        return new JSONObject(send(Constant.userCountUrl, null)).getJSONObject("result").getInt("pending");
    }

    // ---- wallet balance at checkout ----

    @Test
    public void theWalletAloneIsRefusedAndTheOrderGoesOutWithTheChosenWay() throws Exception {
        FragmentActivity host = host();
        ActivityLauncher.openSubmitOrder(host, "100411,100421", "1004", 1, false);
        // Opening the order screen only records a start intent on the host, so Robolectric builds
        // SubmitOrderActivity from that intent and its extras arrive as in the app.
        SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Asserting on waitFor's result makes a load that never finishes fail the test instead of
        // passing silently.
        assertTrue(waitFor(loaded(order)));

        // With only the wallet on, the tip shows and submitting is refused with the
        // insufficient-balance toast; the unpaid count staying at 1 shows no order was created.
        order.findViewById(R.id.switch_wallet).performClick();
        assertEquals(View.VISIBLE, order.findViewById(R.id.tip_used_wallet).getVisibility());
        order.findViewById(R.id.submit_order).performClick();
        assertEquals("余额不足", toastText());
        assertEquals(1, unpaidOrders());

        // with Alipay besides the wallet, the order is made, to be paid by Alipay in full
        order.findViewById(R.id.cb_ali).performClick();
        order.findViewById(R.id.submit_order).performClick();
        // Polled because the order is created by an asynchronous server call; an exception counts
        // as not yet, so a failing request keeps the wait going until waitFor gives up.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                try {
                    return unpaidOrders() == 2;
                } catch (Exception e) {
                    return false;
                }
            }
        }));
        // An empty params map is sent here, where unpaidOrders sends null; the new order is
        // recognised by its product name in the reply.
        String unpaid = send(Constant.waitPaymentListUrl, new java.util.HashMap<String, String>());
        assertTrue(unpaid.contains("暖阳加绒打底裤"));
    }

    // ---- bank card and identity ----

    /** Types a card number on the add-card screen and goes on; the identity screen it opens. */
    private static IdentityInfoActivity identityFor(AddBankCardActivity add, String card) {
        ((EditText) add.findViewById(R.id.addbankcard_iv_bankcardnum)).setText(card);
        // A number the screen accepts makes next start the identity screen, which startNext
        // returns built from the add screen.
        add.findViewById(R.id.addbankcard_iv_next).performClick();
        return startNext(add, IdentityInfoActivity.class);
    }

    /**
     * True once the bank label equals the given text exactly, so the spacing inside the expected
     * strings must match the label character for character.
     */
    private static JobTestSupport.Condition showsBin(final IdentityInfoActivity identity, final String bank) {
        return new JobTestSupport.Condition() {
            public boolean holds() {
                return bank.equals(((TextView) identity.findViewById(R.id.identity_tv_bankcardbin)).getText().toString());
            }
        };
    }

    @Test
    public void aCardNumberLeadsToIdentityAndTheUnpaidAnswerIsShown() throws Exception {
        // Reaches the add-card screen as a user would, through the mine tab and then the wallet
        // entry; idling the main looper lets the tab switch finish before its wallet view is
        // clicked.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_mine_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.mine_wallet).performClick();
        AddBankCardActivity add = startNext(home, AddBankCardActivity.class);
        EditText number = (EditText) add.findViewById(R.id.addbankcard_iv_bankcardnum);

        // A ten-digit number is refused with a toast asking for a correct card number; the same
        // prefix lengthened to nineteen digits is accepted below.
        number.setText("6222021234");
        add.findViewById(R.id.addbankcard_iv_next).performClick();
        assertEquals("请输入正确的银行卡卡号", toastText());

        // the identity screen names the card's bank and type, as the card-bin query answers
        IdentityInfoActivity identity = identityFor(add, "6222021234567890123");
        // The identity screen shows the typed number at once, while the bank label fills in only
        // when the card-bin query answers, hence waitFor.
        assertEquals("6222021234567890123", ((TextView) identity.findViewById(R.id.identity_tv_bankcardnum)).getText().toString());
        assertTrue(waitFor(showsBin(identity, "中国工商银行      借记卡")));
        // A second card is entered on the same add screen and gets its own identity screen with a
        // different bank and card type.
        assertTrue(waitFor(showsBin(identityFor(add, "6259651234567890"), "招商银行      信用卡")));
        // a card the query does not know: its refusal is shown, and no bank
        IdentityInfoActivity unknown = identityFor(add, "6000001234567890");
        // An unknown card raises an alert dialog carrying the refusal and its status code.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        }));
        assertEquals("不支持该银行卡，交易状态码:5001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Checked once rather than polled, because the dialog has already appeared; the label of
        // this screen stays empty.
        assertTrue(showsBin(unknown, "").holds());
        // Clearing the latest dialog makes sure the one read after the next click is the new
        // answer.
        ShadowAlertDialog.reset();

        identity.findViewById(R.id.addbankcard_iv_next).performClick();
        // Going on from the first identity screen posts its answer to the main looper; idling
        // delivers it as a dialog reporting the user cancelled, with its status code.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户中途取消支付操作，交易状态码:1006", shadowOf(answer).getMessage().toString());
    }
}
