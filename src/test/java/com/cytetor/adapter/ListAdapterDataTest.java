/*
 * Exercises four list adapters with in-memory data. CollectGoodsAdapter and AttentionAdapter are
 * put in edit mode, where a click on a tagged view takes a row out of the shown list.
 * FootmarkAdapter pages through setItems, and ProductAdapter reads the caller's own list. Views
 * passed to the click listeners carry the row position as their tag, which is how the listeners
 * find the row.
 */
package com.cytetor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import com.cytetor.bean.CollectGoodsBean;
import com.cytetor.bean.FootmarkBean;
import com.cytetor.bean.http.SingleProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list adapters' data: their own copy for edit modes, the shared brand-group list, paging. */
@RunWith(RobolectricTestRunner.class)
public class ListAdapterDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static CollectGoodsBean goods(String id) {
		CollectGoodsBean bean = new CollectGoodsBean();
		bean.setId(id);
		return bean;
	}

	/**
	 * An Integer tag on a bare View is all the listeners read from the clicked view.
	 */
	private static View taggedView(Context context, int position) {
		View view = new View(context);
		view.setTag(position);
		return view;
	}

	@Test
	public void editModeTakesRowsOutOfTheAdapterOnlyAndAFailedDeleteRestoresThem() {
		List<CollectGoodsBean> collectList = new ArrayList<CollectGoodsBean>(
				Arrays.asList(goods("1"), goods("2"), goods("3")));
		CollectGoodsAdapter adapter = new CollectGoodsAdapter(context);
		adapter.setData(collectList);
		adapter.setSelectionMode(true);

		// The edit icon of row 1 moves that goods into the selection.
		new GoodsClickListener2(adapter).onClick(taggedView(context, 1));
		// Row 1 (goods 2) leaves the adapter: three rows become two and goods 3 moves up to index
		// 1. The caller's list still holds three, so the adapter works on its own copy.
		assertEquals(2, adapter.getCount());
		assertEquals("3", adapter.getItem(1).getId());
		assertEquals("2", adapter.getSelectedItems().get(0).getId());
		assertEquals(3, collectList.size());

		// After a failed delete the fragment hands its unchanged list in again.
		adapter.clearSelectedItems();
		// Handing the same list in again rebuilds the rows from it, so all three return in their
		// original order.
		adapter.setData(collectList);
		assertEquals(3, adapter.getCount());
		// The item at index 2 is goods "3", yet its id is 2, so getItemId gives the position, not
		// the goods id.
		assertEquals(2L, adapter.getItemId(2));
		// One past the end returns null instead of throwing.
		assertNull(adapter.getItem(3));
	}

	@Test
	public void nextPagesShowAfterTheAccumulatedListIsHandedIn() {
		FootmarkAdapter adapter = new FootmarkAdapter(context);
		List<FootmarkBean> footmarks = new ArrayList<FootmarkBean>();
		footmarks.add(new FootmarkBean());
		adapter.setData(footmarks);

		// setData copied the list, so these two additions stay invisible and the count stays 1
		// until setItems.
		footmarks.add(new FootmarkBean());
		footmarks.add(new FootmarkBean());
		assertEquals(1, adapter.getCount());
		adapter.setItems(footmarks);
		assertEquals(3, adapter.getCount());
		// setItems keeps the very bean instances it was given, as assertSame shows.
		assertSame(footmarks.get(2), adapter.getItems().get(2));
	}

	@Test
	public void brandGroupProductsAppendedToTheSharedListShow() {
		List<SingleProduct> productList = new ArrayList<SingleProduct>();
		productList.add(new SingleProduct());
		ProductAdapter adapter = new ProductAdapter(context);
		adapter.setProducts(productList);

		productList.add(new SingleProduct());
		// No second setProducts call is made: the adapter reads the caller's list, so an append
		// plus notifyDataSetChanged shows two.
		adapter.notifyDataSetChanged();
		assertEquals(2, adapter.getCount());
	}

	@Test
	public void attentionEditCollectsTheTakenOutItemsUntilRefresh() {
		AttentionAdapter adapter = new AttentionAdapter(context);
		List<Map<String, Object>> attentions = new ArrayList<Map<String, Object>>();
		for (String id : new String[] {"7", "8"}) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("id", id);
			attentions.add(item);
		}
		adapter.setData(attentions);
		adapter.setEditMode(true);

		// Row 0 (id 7) moves from the shown rows into the checked items.
		new AttentionEditListener(adapter).onClick(taggedView(context, 0));
		assertEquals(1, adapter.getCount());
		assertEquals("7", adapter.getCheckedItems().get(0).get("id"));

		// refresh empties the checked items.
		adapter.refresh();
		assertEquals(0, adapter.getCheckedItems().size());
	}
}
