/*
 * Checks that the cart screen's total, settle label and select-all box follow the checked goods of
 * valid merchants. The test builds a CartActivity, takes its fragment, and hands it a cart of two
 * merchants and a new adapter. It then drives the fragment through its handler, an adapter toggle
 * and a select-all click, idling the main looper after each step so the posted work runs before
 * the assertions read the views.
 */
package com.cytetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.cytetor.activity.buy.CartActivity;
import com.cytetor.adapter.CartExpandableAdapter;
import com.cytetor.bean.MerchantBean;
import com.cytetor.bean.cart.CartBean;
import com.cytetor.bean.cart.CartGoodsBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart's total, settle count and select-all box follow the checked goods of valid merchants. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

	/**
	 * specNum is fixed at 10 for every goods line; only price, quantity and checked state vary.
	 */
	private static CartGoodsBean goods(String price, int sum, boolean checked) {
		CartGoodsBean bean = new CartGoodsBean();
		bean.setD_price(price);
		bean.setSum(sum);
		bean.setSpecNum(10);
		bean.setChecked(checked);
		return bean;
	}

	private static MerchantBean merchant(boolean valid, boolean checked, CartGoodsBean... goods) {
		MerchantBean bean = new MerchantBean();
		bean.setVaild(valid);
		bean.setChecked(checked);
		bean.setGoods(new ArrayList<CartGoodsBean>(Arrays.asList(goods)));
		return bean;
	}

	@Test
	public void totalAndSettleCountFollowTheCheckedGoods() {
		CartActivity activity = Robolectric.buildActivity(CartActivity.class).setup().get();
		// Idling lets the work posted during activity setup finish before the fragment is taken
		// and changed.
		shadowOf(Looper.getMainLooper()).idle();
		CartFragment fragment = CartFragment.initStateViews();
		// An invalid merchant's checked goods count for nothing.
		CartBean cart = new CartBean();
		cart.setMerBeans(new ArrayList<MerchantBean>(Arrays.asList(
				merchant(true, false, goods("12.50", 2, true), goods("3", 1, false)),
				merchant(false, true, goods("99", 1, true)))));
		// The cart and adapter are swapped in directly on the fragment's fields, bypassing any
		// load from the server.
		fragment.cartBean = cart;
		fragment.cartAdapter = new CartExpandableAdapter(activity, fragment.handler, cart.getMerBeans());
		// The message only runs when the looper is idled below, so the refresh happens on the main
		// thread as it does in the app.
		Message loaded = fragment.handler.obtainMessage(10001, Boolean.TRUE);
		fragment.handler.sendMessage(loaded);
		shadowOf(Looper.getMainLooper()).idle();
		// 12.50 × 2 = 25.00; the unchecked 3 and the invalid merchant's checked 99 are left out,
		// and the settle count 1 counts checked lines.
		assertEquals("25.00", fragment.totalPrice.getText().toString());
		assertEquals("结算(1)", fragment.settleButton.getText().toString());
		assertFalse(fragment.selectAllBox.isChecked());

		// Checking the last goods of the valid merchant checks it and the select-all box.
		fragment.cartAdapter.toggleGoodsChecked(1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The newly checked 3 × 1 brings the total to 25.00 + 3 = 28.00 over two lines.
		assertEquals("28.00", fragment.totalPrice.getText().toString());
		assertEquals("结算(2)", fragment.settleButton.getText().toString());
		assertTrue(fragment.selectAllBox.isChecked());

		// The select-all box unchecks everything.
		fragment.selectAllBox.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With nothing checked the total is 0.00 and the settle button no longer takes clicks.
		assertEquals("0.00", fragment.totalPrice.getText().toString());
		assertEquals(0, fragment.cartAdapter.getCheckedGoods().size());
		assertFalse(fragment.settleButton.isClickable());
	}
}
