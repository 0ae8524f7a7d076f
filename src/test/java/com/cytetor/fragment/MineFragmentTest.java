/*
 * Checks how the mine tab starts the user's screens with and without a login token. Each test sets
 * the token, and the order counts where needed, before building HomeActivity, because the tab
 * reads them when it is created. The test then switches to the tab and reads the intent each tap
 * fires from the activity's shadow. A dispatcher call checks that badge updates reach the tab
 * while it is showing.
 */
package com.cytetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cytetor.R;
import com.cytetor.activity.HomeActivity;
import com.cytetor.activity.address.AddressListActivity;
import com.cytetor.activity.mine.LoginActivity;
import com.cytetor.activity.mine.MyFootmarkActivity;
import com.cytetor.activity.order.OrderListActivity;
import com.cytetor.app.CytetorApplication;
import com.cytetor.d.CallbackDispatcher;
import com.cytetor.f.LoginSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mine tab starts the user's screens, asking for login first where they need the account. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

	/**
	 * Clicking the tab and idling the looper puts the mine fragment's views in place before any
	 * findViewById on them.
	 */
	private static HomeActivity openMineTab() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_mine_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each tap is checked against its own
	 * start; a tap that starts nothing makes next null and this throws.
	 */
	private static String tap(HomeActivity home, int id) {
		home.findViewById(id).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void loggedOutAccountEntriesOpenLogin() {
		// LoginSession keeps its preferences in a static field, so the token is cleared here.
		LoginSession.setToken(RuntimeEnvironment.getApplication(), "");
		HomeActivity home = openMineTab();
		assertEquals(home.getString(R.string.mine_login),
				((TextView) home.findViewById(R.id.mine_user_name)).getText().toString());

		// The unpaid-orders entry needs the account, so while logged out it leads to login.
		assertEquals(LoginActivity.class.getName(), tap(home, R.id.mine_order_unpay));
		// Browsing history is on the device and needs no account.
		assertEquals(MyFootmarkActivity.class.getName(), tap(home, R.id.mine_footmark));
	}

	@Test
	public void loggedInEntriesOpenTheirScreensAndShowTheOrderCounts() {
		Context app = RuntimeEnvironment.getApplication();
		LoginSession.setToken(app, "token-1");
		// Set before the activity is built: 2 shows as "2", and 0 hides the badge entirely.
		CytetorApplication.setUnpayCount(2);
		CytetorApplication.setDeliveryCount(0);
		HomeActivity home = openMineTab();

		TextView unpay = (TextView) home.findViewById(R.id.mine_unpay_count);
		TextView delivery = (TextView) home.findViewById(R.id.mine_delivery_count);
		assertEquals("2", unpay.getText().toString());
		assertEquals(View.GONE, delivery.getVisibility());
		// A count refresh reaches the badge while the tab shows.
		CallbackDispatcher.getInstance().dispatchIndex(3);
		// The dispatched value 3 becomes both the badge text and its visibility.
		assertEquals("3", delivery.getText().toString());
		assertEquals(View.VISIBLE, delivery.getVisibility());

		home.findViewById(R.id.mine_order_unpay).performClick();
		Intent orders = shadowOf(home).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		// The order list is told which tab to open through the "data" extra.
		assertEquals("untpay", orders.getStringExtra("data"));

		home.findViewById(R.id.mine_address).performClick();
		Intent addresses = shadowOf(home).getNextStartedActivity();
		assertEquals(AddressListActivity.class.getName(), addresses.getComponent().getClassName());
		// The address list learns through "from" that it was opened from the user center, the same
		// value AddressJobsTest passes for non-order use.
		assertEquals("usercenter", addresses.getStringExtra("from"));
	}
}
