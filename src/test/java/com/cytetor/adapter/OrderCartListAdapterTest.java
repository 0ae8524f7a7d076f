/*
 * Feeds OrderCartListAdapter carts that Gson builds from JSON, and reads back its groups, children
 * and child rows. setData takes the page, a refresh flag and a map from Integer to Long. The first
 * test shows that setData drops carts with no sub-orders and appends on a non-refresh call. It
 * also writes every cart kept so far back into the list it was handed. The second test builds
 * child rows and reads their text views to check money formatting, the post label, the pay-state
 * label and the countdown.
 */
package com.cytetor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.bean.OrderCartBean;
import com.cytetor.util.Constant;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order list: its pages, and the totals and pay countdown under each cart's last sub-order. */
@RunWith(RobolectricTestRunner.class)
public class OrderCartListAdapterTest {

	/**
	 * One cart with a single shop whose order_id is "o" plus the id; order_list holds entries with
	 * ids id0, id1 and so on, so cart("A", 2) gives A0 and A1, and 0 gives an empty list.
	 */
	private static OrderCartBean cart(String id, int subOrders) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < subOrders; i++) {
			// The comma goes before every entry but the first, which keeps the JSON array valid.
			list.append(i == 0 ? "" : ",").append("{\"sub_order_id\":\"").append(id).append(i).append("\"}");
		}
		return new Gson().fromJson("{\"order_cart_id\":\"" + id + "\",\"shop\":[{\"order_id\":\"o" + id
				+ "\",\"order_list\":[" + list + "]}]}", OrderCartBean.class);
	}

	private static ArrayList<String> ids(ArrayList<OrderCartBean> carts) {
		ArrayList<String> ids = new ArrayList<String>();
		for (OrderCartBean cart : carts) {
			ids.add(cart.getOrder_cart_id());
		}
		return ids;
	}

	@Test
	public void pagesKeepCartsWithSubOrdersAndAppend() {
		OrderCartListAdapter adapter = new OrderCartListAdapter(RuntimeEnvironment.getApplication(),
				Constant.OrderTypeEnum.allorder);
		ArrayList<OrderCartBean> page = new ArrayList<OrderCartBean>(Arrays.asList(cart("A", 2), cart("B", 0)));
		// Cart B has an empty order_list and is dropped, so A alone is group 0, with children A0
		// and A1.
		adapter.setData(page, true, new HashMap<Integer, Long>());
		assertEquals(1, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("A1", adapter.getSubOrder(0, 1).getSub_order_id());
		// page itself has been rewritten to hold only the kept cart A.
		assertEquals(Arrays.asList("A"), ids(page));

		// The next page is appended, and the caller's list is refilled with every cart kept so far.
		ArrayList<OrderCartBean> next = new ArrayList<OrderCartBean>(Arrays.asList(cart("C", 1)));
		// A non-refresh call: C goes after A instead of replacing it, and next is refilled with
		// both.
		adapter.setData(next, false, new HashMap<Integer, Long>());
		assertEquals(2, adapter.getGroupCount());
		assertEquals(Arrays.asList("A", "C"), ids(next));

		// A refresh that finds nothing empties the list.
		adapter.setData(new ArrayList<OrderCartBean>(), true, null);
		// The call above passes null for the map, and the adapter still clears its groups.
		assertEquals(0, adapter.getGroupCount());
		assertTrue(adapter.isEmpty());
	}

	/**
	 * Casts the found view to TextView, so id must name a text view in the child row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void lastRowShowsTheTotalsAndTheCountdownOfAnUnpaidCart() {
		Context context = RuntimeEnvironment.getApplication();
		OrderCartListAdapter adapter = new OrderCartListAdapter(context, Constant.OrderTypeEnum.allorder);
		// An unpaid merged cart (101) shows its own amounts; another cart shows its first shop order's.
		Gson gson = new Gson();
		OrderCartBean unpaid = gson.fromJson("{\"order_cart_id\":\"U1\",\"showStatus\":\"101\",\"payment_type\":\"1\","
				+ "\"time_left\":\"600\",\"payment_total_amount\":\"1299.5\",\"payment_post_amount\":\"0\","
				+ "\"shop\":[{\"order_list\":[{\"sub_order_id\":\"s1\"}]}]}", OrderCartBean.class);
		OrderCartBean cash = gson.fromJson("{\"order_cart_id\":\"C1\",\"showStatus\":\"201\",\"payment_type\":\"100\","
				+ "\"payment_total_amount\":\"1\",\"shop\":[{\"showStatus\":\"201\",\"payment_total_amount\":\"20\","
				+ "\"payment_post_amount\":\"12\",\"order_list\":[{\"sub_order_id\":\"s2\"}]}]}", OrderCartBean.class);
		adapter.setData(new ArrayList<OrderCartBean>(Arrays.asList(unpaid, cash)), true, new HashMap<Integer, Long>());
		FrameLayout parent = new FrameLayout(context);

		// Group 0's only sub-order is also its last, so its row carries the totals: 1299.5 shows
		// as ￥1,299.50, with a grouping comma and two decimals.
		View row = adapter.getChildView(0, 0, true, null, parent);
		assertEquals("￥1,299.50", text(row, R.id.order_tv_payamount));
		// A post amount of "0" shows a fixed label in place of ￥0.00.
		assertEquals("包邮", text(row, R.id.order_tv_post_amount));
		View countdown = row.findViewById(R.id.order_ll_countdowntime);
		assertEquals(View.VISIBLE, countdown.getVisibility());
		// The countdown block is tagged with the cart id under order_list_tag_1, which ties the
		// view to cart U1.
		assertEquals("U1", countdown.getTag(R.id.order_list_tag_1));

		row = adapter.getChildView(1, 0, true, null, parent);
		// The cart's own payment_total_amount of 1 is not shown: the row takes 20 and 12 from the
		// first shop.
		assertEquals("￥20.00", text(row, R.id.order_tv_payamount));
		assertEquals("￥12.00", text(row, R.id.order_tv_post_amount));
		// payment_type 100 shows a fixed pay-state label, and this paid cart gets no countdown.
		assertEquals("货到付款", text(row, R.id.order_tv_paytstate));
		assertEquals(View.GONE, row.findViewById(R.id.order_ll_countdowntime).getVisibility());
	}
}
