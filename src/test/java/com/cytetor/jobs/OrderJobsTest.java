/*
 * Robolectric tests walk the demo user's order flows against StubServer: filling a cart through
 * the app's own API, then confirming and submitting it. They also list orders by state, open
 * details, cancel, remind the seller and track a parcel. The static helpers open screens the way
 * the app does, from host() through ActivityLauncher. startNext then builds what was started, and
 * waitFor(loaded(...)) blocks until its first load is in. PayJobsTest reuses several of these
 * helpers. Each test starts from reset seed data, so counts such as five orders in the full list
 * hold only because no test sees another's changes.
 */
package com.cytetor.jobs;

import static com.cytetor.jobs.JobTestSupport.finishing;
import static com.cytetor.jobs.JobTestSupport.host;
import static com.cytetor.jobs.JobTestSupport.loadFailed;
import static com.cytetor.jobs.JobTestSupport.loaded;
import static com.cytetor.jobs.JobTestSupport.loginDemoUser;
import static com.cytetor.jobs.JobTestSupport.send;
import static com.cytetor.jobs.JobTestSupport.settle;
import static com.cytetor.jobs.JobTestSupport.shownDialog;
import static com.cytetor.jobs.JobTestSupport.startNext;
import static com.cytetor.jobs.JobTestSupport.tapRow;
import static com.cytetor.jobs.JobTestSupport.toastShown;
import static com.cytetor.jobs.JobTestSupport.toastText;
import static com.cytetor.jobs.JobTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.address.AddressListActivity;
import com.cytetor.activity.aftersale.LogisticsDetailActivity;
import com.cytetor.activity.buy.GoodDetailActivity;
import com.cytetor.activity.buy.SubmitOrderActivity;
import com.cytetor.activity.order.OrderDetailActivity;
import com.cytetor.activity.order.OrderListActivity;
import com.cytetor.activity.order.OrderPayResultActivity;
import com.cytetor.api.CollectionParser;
import com.cytetor.bean.MerchantBean;
import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.util.ActivityLauncher;
import com.cytetor.util.Constant;
import com.cytetor.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Confirm and submit an order, the order lists by state, the order
 * detail, cancelling, reminding the seller and tracking the parcel. Seed orders of the demo user,
 * newest first: unpaid (101), cash on delivery in stock-up with a refund, stock-up, delivered
 * (two shops), received with two returns.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Seed data is reset before each test, and login comes after the database and callbacks are
     * renewed.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.reset();
        JobTestSupport.freshDatabase();
        JobTestSupport.freshCallbacks();
        loginDemoUser();
    }

    /**
     * The view must be a TextView; a wrong id fails with a ClassCastException, a missing one with
     * a NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the order list of a type as the Mine tab does; its list once the first page is in. */
    static ExpandableListView openList(Constant.OrderTypeEnum type) throws Exception {
        // The type's string value is what the list screen receives; the pay tests check the same
        // value in the "data" extra of a started list.
        FragmentActivity host = host();
        ActivityLauncher.openOrderList(host, type.getValue());
        return orders(startNext(host, OrderListActivity.class));
    }

    /**
     * The adapter is filled from the server's reply, so the list view is read only after the
     * screen reports loaded.
     */
    static ExpandableListView orders(OrderListActivity list) throws Exception {
        assertTrue(waitFor(loaded(list)));
        return (ExpandableListView) list.findViewById(R.id.goods_order_list);
    }

    static View group(ExpandableListView list, int group) {
        // The group view is built fresh from the adapter with no view to reuse, so it works
        // whether or not the list has laid out any rows.
        return list.getExpandableListAdapter().getGroupView(group, true, null, list);
    }

    static View child(ExpandableListView list, int group, int child) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // isLastChild is derived from the child count: for a group with two children, child 1 is
        // passed as last and child 0 is not, as the list itself would ask.
        return adapter.getChildView(group, child, child == adapter.getChildrenCount(group) - 1, null, list);
    }

    /** Taps an order of the list; returns the detail screen it opens, loaded. */
    static OrderDetailActivity openOrder(ExpandableListView list, int group) throws Exception {
        // performItemClick needs the flat position, which counts visible children of earlier
        // groups; if group 0 shows two children, group 1 sits at flat position 3.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(group(list, group), flat, group);
        // The detail is taken from host(), the same host the list was opened from.
        OrderDetailActivity detail = startNext(host(), OrderDetailActivity.class);
        assertTrue(waitFor(loaded(detail)));
        return detail;
    }

    /** Waits until the app has started a screen of the given type (it may follow a reply), then builds it. */
    static <T extends Activity> T started(final Class<T> type) throws Exception {
        final FragmentActivity host = host();
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                Intent next = shadowOf(host).peekNextStartedActivity();
                return next != null && type.getName().equals(next.getComponent().getClassName());
            }
        }));
        return startNext(host, type);
    }

    /** Puts goods (pid, spec, count) in the server cart through the app's API; their cart ids. */
    private static String cart(String[]... goods) throws Exception {
        // Each entry is pid, spec id and count as strings; a spec id may itself be
        // comma-separated, as "100411,100421" is in the submit test.
        for (String[] g : goods) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("pid", g[0]);
            params.put("spec_id", g[1]);
            params.put("num", g[2]);
            send(Constant.addShoppingCartUrl, params);
        }
        StringBuilder ids = new StringBuilder();
        // Cart ids are assigned by the server, so the cart is read back after all adds and every
        // id across all shops is joined with commas, e.g. two goods give "a,b".
        for (MerchantBean m : CollectionParser.parseCart(send(Constant.userShoppingCartUrl, null)).getMerBeans()) {
            for (CartGoodsBean g : m.getGoods()) {
                ids.append(ids.length() > 0 ? "," : "").append(g.getCartId());
            }
        }
        return ids.toString();
    }

    private static SubmitOrderActivity openSubmit(Intent intent) throws Exception {
        // The activity is built from the launcher's own intent, so it gets exactly the extras the
        // app would send.
        SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        assertTrue(waitFor(loaded(order)));
        return order;
    }

    // ---- confirm and submit ----

    @Test
    public void submitTheCheckedItemsToAnotherAddressThenBackOutToTheUnpaidList() throws Exception {
        // The two goods belong to different shops, which is why freight is counted per shop below.
        String ids = cart(new String[] {"1004", "100411,100421", "1"}, new String[] {"1026", "102611", "1"});
        FragmentActivity host = host();
        ActivityLauncher.openSubmitOrderDirect(host, ids);
        final SubmitOrderActivity order = openSubmit(shadowOf(host).getNextStartedActivity());
        // default address in 浙江: shop 11 sends free, shop 13 (cash on delivery) for 8 yuan
        assertEquals("收货人：张三", text(order, R.id.contact_name));
        assertEquals("￥82.80", text(order, R.id.total_price));

        order.findViewById(R.id.address_layout).performClick();
        AddressListActivity addresses = startNext(order, AddressListActivity.class);
        final ListView rows = (ListView) addresses.findViewById(R.id.address_list);
        // The address list fills after its own reply; the tap waits until both saved addresses are
        // in.
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 2;
            }
        }));
        tapRow(rows, 1);
        // 李四 in 北京: the freight is asked again for the new province, 10 yuan per shop
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                return "￥94.80".equals(text(order, R.id.total_price));
            }
        }));
        assertEquals("收货人：李四", text(order, R.id.contact_name));

        // WeChat is chosen for the online shop; the cash-on-delivery shop needs no online way.
        order.findViewById(R.id.cb_wx).performClick();
        order.findViewById(R.id.submit_order).performClick();
        assertTrue(waitFor(new JobTestSupport.Condition() {
            public boolean holds() {
                Intent next = shadowOf(order).peekNextStartedActivity();
                return next != null && WXPayEntryActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }));
        // back while WeChat is open: the order exists, so the unpaid list follows
        order.onBackPressed();
        ExpandableListView list = orders(startNext(order, OrderListActivity.class));
        // Two unpaid orders now: the new one first, newest first, then seed order 101.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("暖阳加绒打底裤", text(child(list, 0, 0), R.id.suborder_product_name));
        assertEquals("￥39.90", text(child(list, 0, 0), R.id.order_tv_payamount));

        // the cash-on-delivery shop became an order in stock-up, and the cart is empty
        ExpandableListView delivered = openList(Constant.OrderTypeEnum.deliveredorder);
        assertEquals("安居纯棉四件套", text(child(delivered, 0, 0), R.id.suborder_product_name));
        assertEquals("￥54.90", text(child(delivered, 0, 0), R.id.order_tv_payamount));
        assertEquals("货到付款", text(child(delivered, 0, 0), R.id.order_tv_paytstate));
        // Comparing the cart reply with null is how this test checks the emptied cart.
        assertEquals(null, send(Constant.userShoppingCartUrl, null));
    }

    @Test
    public void cashOnDeliveryAloneOpensThePaidResultWithTheServersAmount() throws Exception {
        FragmentActivity host = host();
        // Only the cash-on-delivery product is ordered, so submitting needs no pay way and goes
        // straight to a paid result whose amount comes from the server.
        ActivityLauncher.openSubmitOrder(host, "102611", "1026", 1, false);
        SubmitOrderActivity order = openSubmit(shadowOf(host).getNextStartedActivity());
        order.findViewById(R.id.submit_order).performClick();
        assertTrue(waitFor(finishing(order)));
        OrderPayResultActivity result = startNext(order, OrderPayResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_result_content_success).getVisibility());
        assertEquals("支付金额：￥52.90", text(result, R.id.pay_result_tv_payamount_received));
        assertEquals(View.GONE, result.findViewById(R.id.pay_result_ll_onlinepay).getVisibility());
    }

    @Test
    public void submittingWithoutAnOnlineWayAsksForOne() throws Exception {
        FragmentActivity host = host();
        // Product 1004 alone needs an online way, and none is checked yet.
        ActivityLauncher.openSubmitOrder(host, "100411,100421", "1004", 1, false);
        SubmitOrderActivity order = openSubmit(shadowOf(host).getNextStartedActivity());
        order.findViewById(R.id.submit_order).performClick();
        assertEquals("请选择支付方式", toastText());
        // quick pay has no payer: refused the same way, before any order is made
        org.robolectric.shadows.ShadowToast.reset();
        order.findViewById(R.id.cb_toutiao).performClick();
        order.findViewById(R.id.submit_order).performClick();
        assertEquals("请选择支付方式", toastText());
        settle(300);
        // Nothing was started, and the unpaid list still holds only the seed order, so neither
        // refused tap created an order.
        assertEquals(null, shadowOf(order).getNextStartedActivity());
        assertEquals(1, openList(Constant.OrderTypeEnum.unpayorder).getExpandableListAdapter().getGroupCount());
    }

    // ---- lists by state ----

    @Test
    public void listsOrdersByState() throws Exception {
        // The five seed orders, newest first, with the state each group row shows.
        ExpandableListView all = openList(Constant.OrderTypeEnum.allorder);
        assertEquals(5, all.getExpandableListAdapter().getGroupCount());
        String[] states = {"待付款", "备货中", "备货中", "已发货", "已完成"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], text(group(all, i), R.id.order_state));
        }
        assertEquals(1, openList(Constant.OrderTypeEnum.unpayorder).getExpandableListAdapter().getGroupCount());
        // This list holds both stock-up orders and the delivered one.
        assertEquals(3, openList(Constant.OrderTypeEnum.deliveredorder).getExpandableListAdapter().getGroupCount());

        // Group 0 is the cash-on-delivery order with its refund, and group 1 the received order
        // with two returns; that group hides its state line.
        ExpandableListView after = openList(Constant.OrderTypeEnum.aftersalesorder);
        assertEquals(2, after.getExpandableListAdapter().getGroupCount());
        assertEquals("退款中", text(child(after, 0, 0), R.id.order_tv_afterstate));
        assertEquals(2, after.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("退货中", text(child(after, 1, 1), R.id.order_tv_afterstate));
        assertEquals(View.GONE, group(after, 1).findViewById(R.id.order_state).getVisibility());
    }

    // ---- detail ----

    @Test
    public void detailOfADeliveredOrderOffersReturnsAndOpensItsGoods() throws Exception {
        // Group 3 of the full list is the delivered order, which holds goods from two shops, hence
        // two goods rows.
        OrderDetailActivity detail = openOrder(openList(Constant.OrderTypeEnum.allorder), 3);
        assertEquals("已发货", text(detail, R.id.order_detail_orderstate));
        assertEquals("收货人：张三", text(detail, R.id.order_detail_tv_contactname));
        LinearLayout goods = (LinearLayout) detail.findViewById(R.id.order_detail_goods_list);
        assertEquals(2, goods.getChildCount());
        View first = goods.getChildAt(0);
        assertEquals("步履轻便跑步鞋", text(first, R.id.suborder_product_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.order_detail_btn_aftersale_return_goods).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.order_detail_btn_aftersale_refund).getVisibility());
        assertEquals("查看物流", text(detail, R.id.order_detail_bt_view));

        // Tapping a goods row opens its product page.
        first.performClick();
        Intent goodsPage = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), goodsPage.getComponent().getClassName());
    }

    @Test
    public void detailOfAnUnknownOrderShowsTheLoadFailure() throws Exception {
        FragmentActivity host = host();
        // "404" is an order id the server does not know; the screen still reports loaded and then
        // shows the failure.
        ActivityLauncher.openOrderDetail(host, "404", 202);
        OrderDetailActivity detail = startNext(host, OrderDetailActivity.class);
        assertTrue(waitFor(loaded(detail)));
        assertTrue(loadFailed(detail));
    }

    // ---- cancel ----

    @Test
    public void cancelAnUnpaidOrderAfterConfirming() throws Exception {
        ExpandableListView unpaid = openList(Constant.OrderTypeEnum.unpayorder);
        final OrderDetailActivity detail = openOrder(unpaid, 0);
        // a second copy of the same screen, left open while the first one cancels
        OrderDetailActivity stale = Robolectric.buildActivity(OrderDetailActivity.class, detail.getIntent()).setup().get();
        assertTrue(waitFor(loaded(stale)));
        assertEquals("待付款", text(detail, R.id.order_detail_orderstate));
        assertEquals("取消", text(detail, R.id.tv_title_right));

        settle(600);
        detail.findViewById(R.id.tv_title_right).performClick();
        View dialog = shownDialog(detail).getView();
        assertEquals("是否取消订单？", text(dialog, R.id.confirm_message));
        // btn_left confirms the cancel; the screen finishes once the server has replied.
        dialog.findViewById(R.id.btn_left).performClick();
        assertTrue(waitFor(finishing(detail)));

        ExpandableListView again = openList(Constant.OrderTypeEnum.unpayorder);
        assertEquals(0, again.getExpandableListAdapter().getGroupCount());
        // The list's context is the list activity, whose empty layout shows when no order is left.
        assertEquals(View.VISIBLE, ((Activity) again.getContext()).findViewById(R.id.layout_list_empty).getVisibility());

        // the stale copy: the server no longer has it to cancel
        settle(600);
        // Cancelling through the stale copy gets the server's refusal as a toast, and the screen
        // finishes anyway.
        stale.findViewById(R.id.tv_title_right).performClick();
        shownDialog(stale).getView().findViewById(R.id.btn_left).performClick();
        assertTrue(waitFor(finishing(stale)));
        assertEquals("订单不存在或已取消", toastText());
    }

    // ---- remind ----

    @Test
    public void remindTheSellerFromTheListThenAgainFromTheDetail() throws Exception {
        ExpandableListView delivered = openList(Constant.OrderTypeEnum.deliveredorder);
        // the cash-on-delivery order's only item is being refunded: no reminder there
        assertEquals(View.GONE, group(delivered, 0).findViewById(R.id.order_btn_ogistics).getVisibility());
        // Group 1 is a stock-up order, so its logistics button reads as a reminder.
        TextView remind = (TextView) group(delivered, 1).findViewById(R.id.order_btn_ogistics);
        assertEquals("提醒发货", remind.getText().toString());
        remind.performClick();
        assertTrue(waitFor(toastShown("已提醒卖家尽快发货")));

        final OrderDetailActivity detail = openOrder(delivered, 1);
        assertEquals("备货中", text(detail, R.id.order_detail_orderstate));
        settle(600);
        // On the detail the same order's action button reminds again, and the server answers that
        // it was already reminded.
        detail.findViewById(R.id.order_detail_bt_view).performClick();
        assertTrue(waitFor(toastShown("您已提醒过发货，请耐心等待")));
    }

    // ---- logistics ----

    @Test
    public void trackTheParcelAndCallTheCourier() throws Exception {
        ExpandableListView delivered = openList(Constant.OrderTypeEnum.deliveredorder);
        // Group 2 is the delivered order, so its button tracks the parcel.
        TextView track = (TextView) group(delivered, 2).findViewById(R.id.order_btn_ogistics);
        assertEquals("查看物流", track.getText().toString());
        settle(600);
        track.performClick();
        // The logistics screen is started through the host rather than the list.
        LogisticsDetailActivity logistics = startNext(host(), LogisticsDetailActivity.class);
        assertTrue(waitFor(loaded(logistics)));
        assertEquals("顺丰速运", text(logistics, R.id.logistics_company));
        assertTrue(text(logistics, R.id.logistics_no).startsWith("SF"));
        assertEquals(4, ((ListView) logistics.findViewById(R.id.logistics_list)).getAdapter().getCount());

        logistics.findViewById(R.id.contact_tel).performClick();
        Intent dial = shadowOf(logistics).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The courier's number is handed to the dialer with ACTION_DIAL, which does not place the
        // call itself.
        assertEquals("tel:95338", dial.getDataString());
    }

    @Test
    public void anUnknownTrackingNumberShowsTheLoadFailure() throws Exception {
        FragmentActivity host = host();
        // The tracking number is unknown to the server; the screen reports loaded and then shows
        // the failure.
        ActivityLauncher.openLogisticsDetail(host, "SF0000", "1");
        LogisticsDetailActivity logistics = startNext(host, LogisticsDetailActivity.class);
        assertTrue(waitFor(loaded(logistics)));
        assertTrue(loadFailed(logistics));
    }
}
