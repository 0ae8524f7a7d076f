/*
 * Builds a CartExpandableAdapter over two merchants and calls its check, plus and minus listeners
 * directly with a null view. The first merchant holds goods 11 (sum 1, stock 5) and 12 (sum 2,
 * stock 2); the second holds 21 (sum 1, stock 3). A Handler whose sendMessageAtTime is overridden
 * records every message the adapter sends instead of queueing it, so each test counts and inspects
 * them synchronously right after its clicks.
 */
package com.cytetor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cytetor.bean.MerchantBean;
import com.cytetor.bean.cart.CartGoodsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cart's check states and quantities, and the total-price messages they send to the cart. */
@RunWith(RobolectricTestRunner.class)
public class CartExpandableAdapterTest {

	/**
	 * Copies of the messages sent through the handler in setUp, in send order; each test starts
	 * with it empty.
	 */
	private final List<Message> sent = new ArrayList<Message>();
	private CartExpandableAdapter adapter;

	/**
	 * stock goes into specNum, which the plus listener treats as the ceiling for sum.
	 */
	private static CartGoodsBean goods(String cartId, int sum, int stock) {
		CartGoodsBean bean = new CartGoodsBean();
		bean.setCartId(cartId);
		bean.setSum(sum);
		bean.setSpecNum(stock);
		return bean;
	}

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				// Keeps a copy and returns true without enqueueing, so nothing reaches a
				// handleMessage and the list is the only record.
				sent.add(Message.obtain(msg));
				return true;
			}
		};
		MerchantBean shop = new MerchantBean();
		shop.setGoods(new ArrayList<CartGoodsBean>(Arrays.asList(goods("11", 1, 5), goods("12", 2, 2))));
		MerchantBean other = new MerchantBean();
		other.setGoods(new ArrayList<CartGoodsBean>(Arrays.asList(goods("21", 1, 3))));
		adapter = new CartExpandableAdapter(context, handler, new ArrayList<MerchantBean>(Arrays.asList(shop, other)));
	}

	@Test
	public void merchantIsCheckedExactlyWhenAllItsGoodsAre() {
		// All goods start checked, so unchecking 12 leaves 11 and 21 checked and drops merchant
		// 0's check.
		new GoodsCheckListener(adapter, 0, 1).onClick(null);
		assertFalse(adapter.getMerchant(0).isChecked());
		assertEquals(Arrays.asList("11", "21"), cartIds(adapter.getCheckedGoods()));

		// Rechecking 12 makes both goods of merchant 0 checked, and the merchant follows.
		new GoodsCheckListener(adapter, 0, 1).onClick(null);
		assertTrue(adapter.getMerchant(0).isChecked());

		// The merchant box carries its new state to every goods of the merchant.
		new MerchantCheckListener(adapter, 1).onClick(null);
		// Merchant 1 was checked, so its click unchecks it and its only goods 21, leaving 11 and
		// 12.
		assertFalse(adapter.getGoodsItem(1, 0).isChecked());
		assertEquals(Arrays.asList("11", "12"), cartIds(adapter.getCheckedGoods()));

		adapter.setAllChecked(false);
		assertEquals(0, adapter.getCheckedGoods().size());
		// Each check change asks the cart to recompute the select-all box and the total.
		assertEquals(3, sent.size());
		// obj separates the two kinds of message: TRUE here for a check change, FALSE in the
		// quantity test below.
		assertEquals(10001, sent.get(0).what);
		assertEquals(Boolean.TRUE, sent.get(2).obj);
	}

	@Test
	public void quantityStaysBetweenOneAndTheStock() {
		// Goods 12 already has sum 2, equal to its stock of 2, so plus leaves it at 2 and sends
		// nothing.
		new PlusClickListener(adapter, 0, 1, adapter.getGoodsItem(0, 1)).onClick(null);
		assertEquals(2, adapter.getGoodsItem(0, 1).getSum());
		assertEquals(0, sent.size());

		// The first minus takes 2 to 1 and sends one message; the second finds sum already at 1,
		// changes nothing and sends nothing.
		new MinusClickListener(adapter, 0, 1).onClick(null);
		new MinusClickListener(adapter, 0, 1).onClick(null);
		assertEquals(1, adapter.getGoodsItem(0, 1).getSum());
		// A quantity change recomputes only the total.
		assertEquals(1, sent.size());
		assertEquals(Boolean.FALSE, sent.get(0).obj);
	}

	/**
	 * Keeps list order, so the assertions check order as well as membership.
	 */
	private static List<String> cartIds(List<CartGoodsBean> goods) {
		List<String> ids = new ArrayList<String>();
		for (CartGoodsBean bean : goods) {
			ids.add(bean.getCartId());
		}
		return ids;
	}
}
