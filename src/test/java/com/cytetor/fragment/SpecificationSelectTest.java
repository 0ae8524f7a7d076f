/*
 * Checks the specification popup for a product with two rows of options. The queue is built but
 * never started, so the popup's requests stay queued and the test feeds server replies to
 * PropertyDataCallback itself. Each tap idles the main looper, then the test reads option statuses
 * on the goods bean and the texts in the popup's content view.
 */
package com.cytetor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.cytetor.R;
import com.cytetor.bean.GoodsBean;
import com.cytetor.bean.PropertiyBean;
import com.cytetor.util.Constant;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing a product's specification: taps select options, stock replies disable options and set stock and price. */
@RunWith(RobolectricTestRunner.class)
public class SpecificationSelectTest {

	/**
	 * Two rows, colour and size, each with two options, all starting at status 0.
	 */
	private static final String GOODS = "{\"id\":\"p1\",\"stock\":10,\"price_range\":\"10.00-20.00\",\"m_price\":\"30\","
			+ "\"specis\":[{\"id\":\"s1\",\"specificationName\":\"颜色\",\"propertys\":["
			+ "{\"id\":\"11\",\"propertyName\":\"红\",\"status\":0},{\"id\":\"12\",\"propertyName\":\"蓝\",\"status\":0}]},"
			+ "{\"id\":\"s2\",\"specificationName\":\"尺码\",\"propertys\":["
			+ "{\"id\":\"21\",\"propertyName\":\"S\",\"status\":0},{\"id\":\"22\",\"propertyName\":\"L\",\"status\":0}]}]}";

	/**
	 * Options are found by their index within the row, which the popup sets as the view's tag.
	 */
	private static void tap(SpecificationSelectPopWindow pop, int spec, int option) {
		pop.propertyViews.get(spec).findViewWithTag(option).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(SpecificationSelectPopWindow pop, int id) {
		return ((TextView) pop.popupWindow.getContentView().findViewById(id)).getText().toString();
	}

	private static PropertiyBean option(GoodsBean goods, int spec, int option) {
		return goods.getSpecis().get(spec).getPropertys().get(option);
	}

	@Test
	public void stockRepliesDisableOptionsAndSetStockAndPrice() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The requests are only queued; the replies are handed to the callback below.
		RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		SpecificationSelectPopWindow pop = new SpecificationSelectPopWindow(activity, queue);
		GoodsBean goods = new Gson().fromJson(GOODS, GoodsBean.class);
		pop.setGoodsInfo(goods);

		tap(pop, 0, 0);
		// A chosen option has status 1.
		assertEquals(1, option(goods, 0, 0).getStatus());
		// A reply for the partial-selection URL lists "22" as unavailable, so size L gets status 2
		// and the stock text shows 3.
		new PropertyDataCallback(pop).onSuccess("{\"result\":{\"stock\":3,\"unenablePropertyIds\":\"22\"}}",
				Constant.productSpecnUrl);
		assertEquals(2, option(goods, 1, 1).getStatus());
		assertEquals("库存3件", text(pop, R.id.stock_tv));

		// An unavailable option ignores taps; with every row chosen the SKU's own price shows.
		tap(pop, 1, 1);
		// -1 in selectedIndexes means the row has no choice; the tap on a status-2 option leaves
		// it there.
		assertEquals(-1, pop.selectedIndexes[1]);
		tap(pop, 1, 0);
		// This reply is for the full-selection URL: its price_range "15.00" replaces the range,
		// stock 0 drops the quantity to 0, and with no unavailable ids listed, L returns to status
		// 0.
		new PropertyDataCallback(pop).onSuccess("{\"result\":{\"stock\":0,\"price_range\":\"15.00\"}}",
				Constant.productSpecUrl);
		assertEquals("15.00", text(pop, R.id.sale_price));
		assertEquals("0", text(pop, R.id.sum_tv));
		assertEquals(0, option(goods, 1, 1).getStatus());
	}
}
