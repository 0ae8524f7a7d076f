package com.cytetor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The order list's pages: carts without sub-orders are dropped, later pages append, a refresh restarts. */
@RunWith(RobolectricTestRunner.class)
public class OrderCartListAdapterTest {

	private static OrderCartBean cart(String id, int subOrders) {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < subOrders; i++) {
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
		adapter.setData(page, true, new HashMap<Integer, Long>());
		assertEquals(1, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("A1", adapter.getSubOrder(0, 1).getSub_order_id());
		assertEquals(Arrays.asList("A"), ids(page));

		// The next page is appended, and the caller's list is refilled with every cart kept so far.
		ArrayList<OrderCartBean> next = new ArrayList<OrderCartBean>(Arrays.asList(cart("C", 1)));
		adapter.setData(next, false, new HashMap<Integer, Long>());
		assertEquals(2, adapter.getGroupCount());
		assertEquals(Arrays.asList("A", "C"), ids(next));

		// A refresh that finds nothing empties the list.
		adapter.setData(new ArrayList<OrderCartBean>(), true, null);
		assertEquals(0, adapter.getGroupCount());
		assertTrue(adapter.isEmpty());
	}
}
