/*
 * Drives the app's cart end to end under Robolectric against a local stub server. Each test seeds
 * a cart, either through the server's add-to-cart call for a signed-in user or straight into the
 * local database for a signed-out one. It then opens the cart tab or screen, clicks rows,
 * checkboxes and the settle button, and reads back the drawn quantities, total and settle label.
 * The static helpers reach into the cart's expandable list adapter for shop and goods rows, and
 * they wait on background loads with polling conditions. Every test relies on setUp resetting the
 * server, database, callbacks and the kept login and cart-fragment singletons, so nothing carries
 * over between tests.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.app;
import static com.cytetor.jobs.JobTestSupport.host;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.buy.CartActivity;
import com.cytetor.activity.buy.SubmitOrderActivity;
import com.cytetor.activity.mine.LoginActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.database.DatabaseManager;
import com.cytetor.f.LoginSession;
import com.cytetor.fragment.CartFragment;
import com.cytetor.service.UpdateService;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The cart (tab and screen, logged in and out), quantities and checks, deleting, settling. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * Runs before every test. The stub server is started and then reset, so seeded carts, changed
     * stock and ended sales from one test never reach the next.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        // a new process: nobody signed in, and the cart screen's fragment (kept for the process) not made yet
        JobTestSupport.forgetSingleton(LoginSession.class, "prefs");
        JobTestSupport.forgetSingleton(CartFragment.class, "instance");
    }

    /** Adds a line to the signed-in user's server cart, as the detail page does. */
    static void serverAdd(String pid, String specId, int num) throws Exception {
        // Builds the same pid, spec_id and num form the app posts, with num sent as text. For
        // example, serverAdd("1009", ..., 2) posts num "2", and the server cart then holds two of
        // that line.
        Map<String, String> params = new HashMap<String, String>();
        params.put("pid", pid);
        params.put("spec_id", specId);
        params.put("num", num + "");
        JobTestSupport.send(Constant.ADD_CART, params);
    }

    static ExpandableListView list(Activity cart) {
        return (ExpandableListView) cart.findViewById(R.id.cart_list);
    }

    /** The goods row at group g, child c, as the cart's adapter draws it. */
    static View goods(Activity cart, int g, int c) {
        ExpandableListView list = list(cart);
        // The row is asked for with no view to reuse, so each call returns what the adapter draws
        // now. The tests therefore fetch a row again after every click instead of holding an old
        // one.
        return list.getExpandableListAdapter().getChildView(g, c, false, null, list);
    }

    static View merchant(Activity cart, int g) {
        ExpandableListView list = list(cart);
        // The group is drawn as expanded. Tests use this header for the shop checkbox and the
        // clear button.
        return list.getExpandableListAdapter().getGroupView(g, true, null, list);
    }

    static String text(View root, int id) {
        // Fails with a cast error if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the cart's first goods row to name the product, and checks its quantity. */
    static void assertCartShows(final Activity cart, final String name, String sum) throws Exception {
        // Polls until the adapter exists, has at least one group and its first goods row carries
        // the name, because the cart loads in the background. Only then is the quantity field
        // compared, so a slow load fails as a timeout rather than as a wrong number.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                ExpandableListAdapter adapter = list(cart).getExpandableListAdapter();
                return adapter != null && adapter.getGroupCount() > 0 && name.equals(text(goods(cart, 0, 0), R.id.goods_name));
            }
        }));
        assertEquals(sum, text(goods(cart, 0, 0), R.id.gborder_sum_et));
        // the screen draws its rows: the list lays them out under their shops
        assertTrue(list(cart).isShown());
        // The name must also be found in the drawn view tree and be shown, not only produced by
        // the adapter.
        assertTrue(JobTestSupport.viewWithText(JobTestSupport.drawn(cart), name).isShown());
    }

    /** Opens the cart screen as the title bar's cart icon does and waits for its first answer. */
    static CartActivity openCart() throws Exception {
        // Drops the controller. Tests that must later pause and destroy the screen call
        // openCartScreen instead.
        return openCartScreen().get();
    }

    static ActivityController<CartActivity> openCartScreen() throws Exception {
        android.support.v4.app.FragmentActivity host = host();
        // The launcher only records the start intent on the host. The screen is then built from
        // that recorded intent, and setup creates, starts and resumes it.
        ActivityLauncher.openCart(host);
        ActivityController<CartActivity> screen = Robolectric.buildActivity(CartActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        final CartActivity cart = screen.get();
        // Done when either rows arrive or the empty view is visible, so this helper serves both a
        // full cart and an empty one.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                ExpandableListAdapter adapter = list(cart).getExpandableListAdapter();
                return adapter != null && adapter.getGroupCount() > 0
                        || cart.findViewById(R.id.empty_content).getVisibility() == View.VISIBLE;
            }
        }));
        return screen;
    }

    static String settleText(Activity cart) {
        // Reads from the decor view, so the settle button and total are found on both the cart
        // screen and the home screen's cart tab.
        return text(cart.getWindow().getDecorView(), R.id.settlement);
    }

    static String total(Activity cart) {
        return text(cart.getWindow().getDecorView(), R.id.total_price);
    }

    @Test
    public void viewTheServerCartOnTheTab() throws Exception {
        loginDemoUser();
        // The server cart gets one of 1002 and two of 1009, which the list shows as two groups.
        serverAdd("1002", "100211,100222", 1);
        serverAdd("1009", "100911,100921", 2);
        android.support.v4.app.FragmentActivity host = host();
        ActivityLauncher.openHome(host);
        HomeActivity home = startNext(host, HomeActivity.class);
        // The home screen's cart tab shows the same list ids as the cart screen, so the same
        // helpers read it.
        home.findViewById(R.id.tab_cart_layout).performClick();
        assertCartShows(home, "暖阳高领毛衣", "1");
        assertEquals(2, list(home).getExpandableListAdapter().getGroupCount());
        assertEquals("北岸连帽棉服", text(goods(home, 1, 0), R.id.goods_name));
        assertTrue(JobTestSupport.viewWithText(JobTestSupport.drawn(home), "北岸连帽棉服").isShown());
        // Both lines start checked: 49.90 for one of 1002 plus 2 × 149.90 for 1009 gives 349.70.
        // The settle label shows 2, the number of lines, not the three pieces.
        assertEquals("349.70", total(home));
        assertEquals("结算(2)", settleText(home));
    }

    @Test
    public void anEmptyCartShowsTheEmptyView() throws Exception {
        loginDemoUser();
        CartActivity cart = openCart();
        // Signed in with nothing added, the server cart is empty, and the screen shows its empty
        // view with the empty-cart tip.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_content).getVisibility());
        assertTrue(JobTestSupport.drawn(cart).findViewById(R.id.empty_content).isShown());
        assertEquals(cart.getString(R.string.tip_empty_cart), text(cart.getWindow().getDecorView(), R.id.empty_tip));
    }

    @Test
    public void localCartIsPricedThenSyncedAtLogin() throws Exception {
        // With no one signed in, the line goes only to the local database with quantity 2. The
        // cart still prices it from the server: 2 × 49.90 = 99.80.
        DatabaseManager.getInstance().addCart("1002", "100211,100222", "颜色:红色,尺码:L", 2, "", "杭州衣橱旗舰店");
        CartActivity cart = openCart();
        assertCartShows(cart, "暖阳高领毛衣", "2");
        assertEquals("99.80", total(cart));

        // the login code signs in and asks the service to hand the local cart to the account
        loginDemoUser();
        // Zeroed so that the wait below can pass only once the service has written the account's
        // count afresh.
        CytetorApplication.setCartCount(0);
        Intent sync = new Intent(app(), UpdateService.class).setAction("action_login_sync");
        // Robolectric does not run a started service by itself, so the service is built with the
        // sync intent and its start command is called directly.
        Robolectric.buildService(UpdateService.class, sync).create().startCommand(0, 1);
        // once handed over, the service refreshes the counts: the account's cart holds the two
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return CytetorApplication.getCartCount() == 2;
            }
        }));
        // Dropping the kept fragment makes the next cart screen load the account's cart from the
        // server instead of reusing what was shown.
        JobTestSupport.forgetSingleton(CartFragment.class, "instance");
        assertCartShows(openCart(), "暖阳高领毛衣", "2");
    }

    @Test
    public void quantitiesAndChecksMoveTheTotalsAndAreKept() throws Exception {
        loginDemoUser();
        serverAdd("1002", "100211,100222", 1);
        serverAdd("1009", "100911,100921", 1);
        ActivityController<CartActivity> screen = openCartScreen();
        CartActivity cart = screen.get();
        assertCartShows(cart, "暖阳高领毛衣", "1");
        // One of each line: 49.90 + 149.90 = 199.80.
        assertEquals("199.80", total(cart));

        // Three taps on plus would take 1 to 4, but the quantity stops at the stock of 3. Each tap
        // is followed by idling the main looper, so the posted update is drawn before the next
        // tap.
        for (int i = 0; i < 3; i++) {
            goods(cart, 0, 0).findViewById(R.id.plus_layout).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // red L has 3 in stock
        assertEquals("3", text(goods(cart, 0, 0), R.id.gborder_sum_et));
        // 3 × 49.90 + 149.90 = 299.60.
        assertEquals("299.60", total(cart));

        // Unchecking the second group's line leaves 149.70 and one checked line.
        goods(cart, 1, 0).findViewById(R.id.cb_goods).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("149.70", total(cart));
        assertEquals("结算(1)", settleText(cart));

        // Unchecking the first shop also unchecks its line. With nothing checked, the total is
        // 0.00 and settle cannot be clicked.
        merchant(cart, 0).findViewById(R.id.cb_merchant).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("0.00", total(cart));
        assertFalse(cart.findViewById(R.id.settlement).isClickable());
        // Checks the first shop again before the screen is left.
        merchant(cart, 0).findViewById(R.id.cb_merchant).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // leaving the cart hands the new quantities to the service, which sends them
        screen.pause().stop().destroy();
        // Destroying the screen only records a service start. Its action is checked, and the
        // service is then run by hand as in the sync test.
        Intent edit = shadowOf(app()).getNextStartedService();
        assertEquals("action_update_edit_cart_count", edit.getAction());
        Robolectric.buildService(UpdateService.class, edit).create().startCommand(0, 1);
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                // Polls the server cart itself. An interruption counts as not yet, so the wait
                // goes on.
                try {
                    String cartNow = JobTestSupport.send(Constant.CART_LIST, new HashMap<String, String>());
                    return cartNow != null && cartNow.contains("\"sum\":3");
                } catch (InterruptedException e) {
                    return false;
                }
            }
        }));
        JobTestSupport.forgetSingleton(CartFragment.class, "instance");
        assertCartShows(openCart(), "暖阳高领毛衣", "3");
    }

    @Test
    public void deleteSelectedItemsAfterTheConfirm() throws Exception {
        loginDemoUser();
        serverAdd("1002", "100211,100222", 1);
        serverAdd("1009", "100911,100921", 1);
        final CartActivity cart = openCart();
        assertCartShows(cart, "暖阳高领毛衣", "1");
        // 编辑: the settle button deletes the checked goods
        cart.findViewById(R.id.tv_title_right).performClick();
        // After the edit tap, the settle button reads delete.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(cart.getString(R.string.delete), settleText(cart));
        // Lines stay checked from normal mode, so this click unchecks the second group's line and
        // only the first line is chosen for deleting.
        goods(cart, 1, 0).findViewById(R.id.cb_goods).performClick();
        cart.findViewById(R.id.settlement).performClick();
        // A confirm dialog shows before anything is deleted.
        DialogFragment dialog = JobTestSupport.shownDialog(cart);
        assertEquals(cart.getString(R.string.confirm_delete_cart_batch), text(dialog.getView(), R.id.confirm_message));

        // cancel keeps it
        dialog.getView().findViewById(R.id.btn_right).performClick();
        // Gives a cancelled delete time to act; both groups must remain.
        JobTestSupport.settle(200);
        assertEquals(2, list(cart).getExpandableListAdapter().getGroupCount());

        // A second tap opens the dialog again, and its left button confirms.
        cart.findViewById(R.id.settlement).performClick();
        JobTestSupport.shownDialog(cart).getView().findViewById(R.id.btn_left).performClick();
        // Waits for the list to drop to one group, since the deletion goes through the server.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return list(cart).getExpandableListAdapter().getGroupCount() == 1;
            }
        }));
        assertEquals(cart.getString(R.string.tip_delete_success), JobTestSupport.toastText());
        // A fresh fragment reloads from the server, which proves the delete was sent: only the
        // second product is left.
        JobTestSupport.forgetSingleton(CartFragment.class, "instance");
        CartActivity again = openCart();
        assertEquals(1, list(again).getExpandableListAdapter().getGroupCount());
        assertEquals("北岸连帽棉服", text(goods(again, 0, 0), R.id.goods_name));
    }

    @Test
    public void clearInvalidItemsOfTheLocalCart() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance();
        // Two local lines of one quantity each. The total of 49.90 counts only 1002, and 1003
        // lands in the second group as invalid goods.
        db.addCart("1002", "100211,100222", "颜色:红色,尺码:L", 1, "", "杭州衣橱旗舰店");
        db.addCart("1003", "100311,100322", "颜色:红色,尺码:L", 1, "", "杭州衣橱旗舰店");
        final CartActivity cart = openCart();
        assertCartShows(cart, "暖阳高领毛衣", "1");
        assertEquals(2, list(cart).getExpandableListAdapter().getGroupCount());
        assertEquals("49.90", total(cart));

        // The clear button on the second group's header removes the invalid goods after a confirm.
        merchant(cart, 1).findViewById(R.id.clear).performClick();
        DialogFragment dialog = JobTestSupport.shownDialog(cart);
        assertEquals(cart.getString(R.string.confirm_delete_cart_invalid), text(dialog.getView(), R.id.confirm_message));
        dialog.getView().findViewById(R.id.btn_left).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(cart.getString(R.string.tip_delete_success), JobTestSupport.toastText());
        assertEquals(1, list(cart).getExpandableListAdapter().getGroupCount());
        // The local database is cleared too, down to the one valid line.
        assertEquals(1, db.getCartCount());
    }

    @Test
    public void settleOpensTheOrderForTheCheckedLines() throws Exception {
        loginDemoUser();
        serverAdd("1002", "100211,100222", 1);
        serverAdd("1009", "100911,100921", 1);
        final CartActivity cart = openCart();
        assertCartShows(cart, "暖阳高领毛衣", "1");
        // Unchecks the second line, so only 1002 is settled.
        goods(cart, 1, 0).findViewById(R.id.cb_goods).performClick();
        cart.findViewById(R.id.settlement).performClick();
        // Polls because the order screen starts only after an asynchronous step.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return shadowOf(cart).peekNextStartedActivity() != null;
            }
        }));
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        // The test pins the type value the settle intent carries.
        assertEquals(10000, order.getExtras().getInt("type"));
        // one cart line: the checked one, which the order confirmation shows
        assertFalse(order.getExtras().getString("data").contains(","));
        // The order intent is replayed into the confirm screen, which must list the checked
        // product and not the unchecked one.
        final SubmitOrderActivity confirm = Robolectric.buildActivity(SubmitOrderActivity.class, order).setup().get();
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return JobTestSupport.viewWithText(confirm.getWindow().getDecorView(), "暖阳高领毛衣") != null;
            }
        }));
        assertEquals(null, JobTestSupport.viewWithText(confirm.getWindow().getDecorView(), "北岸连帽棉服"));
    }

    /** Settles the only line of the cart and waits for the tip the stock check gives. */
    static void settleExpecting(final CartActivity cart, final int tip) throws Exception {
        // tip is a string resource id. The wait compares its text with the last toast, and
        // afterwards no screen may have been started.
        cart.findViewById(R.id.settlement).performClick();
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return cart.getString(tip).equals(JobTestSupport.toastText());
            }
        }));
        assertEquals(null, shadowOf(cart).peekNextStartedActivity());
    }

    @Test
    public void settleWhenTheStockRanShortReloadsTheCart() throws Exception {
        loginDemoUser();
        // Two pieces of the red L line are in the cart.
        serverAdd("1002", "100211,100222", 2);
        final CartActivity cart = openCart();
        assertCartShows(cart, "暖阳高领毛衣", "2");
        // meanwhile others buy: one red L is left
        StubServer.setStock("1002", 1);
        settleExpecting(cart, R.string.tip_some_good_stack_enough);
        // the reloaded line is held to what is left
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return "1".equals(text(goods(cart, 0, 0), R.id.gborder_sum_et));
            }
        }));
    }

    @Test
    public void settleWhenTheSaleEndedReloadsTheCart() throws Exception {
        loginDemoUser();
        serverAdd("1002", "100211,100222", 1);
        final CartActivity cart = openCart();
        assertCartShows(cart, "暖阳高领毛衣", "1");
        // Ending the sale of 1002 makes the settle check answer with the sold-out tip.
        StubServer.endSale("1002");
        settleExpecting(cart, R.string.tip_some_good_sold_out);
        // the line now stands among the invalid goods, with the clear button
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return merchant(cart, 0).findViewById(R.id.clear).getVisibility() == View.VISIBLE;
            }
        }));
        // With its only line invalid, nothing counts toward the total, so it reads 0.00.
        assertEquals("0.00", total(cart));
    }

    @Test
    public void settleLoggedOutAsksForLoginFirst() throws Exception {
        // No user is signed in, so settle only toasts the login tip and starts the login screen.
        DatabaseManager.getInstance().addCart("1002", "100211,100222", "颜色:红色,尺码:L", 1, "", "杭州衣橱旗舰店");
        CartActivity cart = openCart();
        assertCartShows(cart, "暖阳高领毛衣", "1");
        cart.findViewById(R.id.settlement).performClick();
        assertEquals(cart.getString(R.string.tip_login_first), JobTestSupport.toastText());
        Intent login = shadowOf(cart).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
