/*
 * Exercises the local database on Robolectric's application, one table per test, with each test
 * feeding rows in through the add calls and reading them back as JSON strings or bean lists. setUp
 * clears the helper's static instance and, through reflection, the manager's private one, so
 * getInstance builds a new manager each time and no rows leak between tests. The tests run in no
 * fixed order, and each depends only on this reset.
 */
package com.cytetor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.FootmarkBean;
import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.bean.pushmsg.PushMessage;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local tables: the logged-out cart, footmarks, collections and push messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseManagerTest {

	/**
	 * Rebuilt in setUp before every test; no test reuses another's manager.
	 */
	private DatabaseManager db;

	@Before
	public void setUp() throws Exception {
		// a fresh database for each test: the singletons keep the first context they get
		CytetorApplication.appContext = RuntimeEnvironment.getApplication();
		// Both singletons are cleared before getInstance, so the new manager cannot pick up a
		// helper left over from an earlier test.
		DatabaseHelper.instance = null;
		Field instance = DatabaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so the receiver passed to set is null.
		instance.set(null, null);
		db = DatabaseManager.getInstance();
	}

	@Test
	public void cartAddsUpALineAndNeverGoesBelowZero() throws Exception {
		// Lines are keyed by product id and property id: the second call adds 3 to the first
		// line's 2, giving "5", while the third call opens a second line, so getCartCount counts
		// lines, not pieces.
		db.addCart("7", "11", "size:L", 2, "m1", "Shop");
		db.addCart("7", "11", "size:L", 3, "m1", "Shop");
		db.addCart("8", "21", "size:M", 1, "m1", "Shop");
		assertEquals(2, db.getCartCount());
		JSONArray cart = new JSONArray(db.getCartJson());
		assertEquals("7", cart.getJSONObject(0).getString("pid"));
		assertEquals("5", cart.getJSONObject(0).getString("num"));
		// Adding -9 to 5 would give -4; the assertion shows the quantity stops at "0" instead.
		db.addCart("7", "11", "size:L", -9, "m1", "Shop");
		assertEquals("0", new JSONArray(db.getCartJson()).getJSONObject(0).getString("num"));

		CartGoodsBean line = new CartGoodsBean();
		line.setId("8");
		line.setPropertyId("21");
		// The bean carries only the two keys the cart matches on, id and property id.
		db.deleteCart(Collections.singletonList(line));
		assertEquals(1, db.getCartCount());
		db.clearCart();
		// An empty cart yields an empty string rather than an empty JSON array.
		assertEquals("", db.getCartJson());
	}

	@Test
	public void footmarksPageNewestFirst() throws Exception {
		db.addFootmark("1", "{\"result\":{\"id\":\"1\"}}", "/f/1");
		// The pauses keep the footmarks' times distinct, so newest-first order is fixed.
		Thread.sleep(5);
		db.addFootmark("2", "{\"result\":{\"id\":\"2\"}}", "/f/2");
		Thread.sleep(5);
		db.addFootmark("3", "{\"result\":{\"id\":\"3\"}}", "/f/3");
		Thread.sleep(5);
		// Re-adding id 1 updates its row rather than adding one, so the count stays 3 and "1"
		// moves to the front: order 1, 3, 2.
		db.addFootmark("1", "{\"result\":{\"id\":\"1\"}}", "/f/1");
		assertEquals(3, db.getFootmarkCount());
		// The first argument is the page size and the second the page, from 1: page 1 holds 1 and
		// 3, and page 2 holds 2.
		List<FootmarkBean> first = db.getFootmarkPage(2, 1);
		assertEquals("{\"result\":{\"id\":\"1\"}}", first.get(0).getContent());
		assertEquals(2, first.size());
		assertEquals("{\"result\":{\"id\":\"2\"}}", db.getFootmarkPage(2, 2).get(0).getContent());

		assertTrue(db.existFootmark("3"));
		db.deleteFootmark("3");
		assertFalse(db.existFootmark("3"));
		// With 1 the two remaining footmarks both stay; with 0 every footmark goes.
		db.deleteFootmarkBefore(1);
		assertEquals(2, db.getFootmarkCount());
		db.deleteFootmarkBefore(0);
		assertEquals(0, db.getFootmarkCount());
	}

	@Test
	public void collectionsAreKeyedByIdAndSentWithTheServerType() throws Exception {
		// A collection is keyed by its id alone; the last argument is the type string sent to the
		// server.
		db.addCollection("1", "g1", "", 100L, "goods");
		db.addCollection("2", "a1", "", 200L, "activity");
		assertTrue(db.existCollection("1", "g1"));
		assertFalse(db.existCollection("2", "g1"));
		JSONArray all = new JSONArray(db.getAllCollectionJson());
		// "a1", added with the later time 200, comes first.
		assertEquals("a1", all.getJSONObject(0).getString("id"));
		assertEquals("activity", all.getJSONObject(0).getString("type"));

		// Re-adding "g1" under type 2 moves it out of type 1 rather than adding a second row.
		db.addCollection("2", "g1", "", 300L, "activity");
		assertFalse(db.existCollection("1", "g1"));
		// Deleting both ids returns true and leaves the table empty, again an empty string.
		assertTrue(db.deleteCollection("2", Arrays.asList("g1", "a1")));
		assertEquals("", db.getAllCollectionJson());
	}

	@Test
	public void messagesOfTheUserWithTypes4And5() {
		// For "u1" the list shows only types 4 and 5, newest first, so the type-1 "m3" is left
		// out; "m1" is stored once per user, so marking it read for "u1" leaves "u2"'s count at 1.
		db.addMessage(message("m1", 4, 100L, "u1"));
		db.addMessage(message("m2", 5, 200L, "u1"));
		db.addMessage(message("m3", 1, 300L, "u1"));
		db.addMessage(message("m1", 4, 100L, "u2"));
		List<PushMessage> list = db.getMessagesByUid("u1");
		assertEquals(2, list.size());
		assertEquals("m2", list.get(0).getMsgId());
		assertEquals(2, db.getUnreadMessageCount("u1"));
		db.markMessageRead("m1", "u1");
		assertEquals(1, db.getUnreadMessageCount("u1"));
		assertEquals(1, db.getUnreadMessageCount("u2"));
	}

	/**
	 * Sets only the four fields the message queries filter and order by.
	 */
	private static PushMessage message(String id, int type, long time, String uid) {
		PushMessage message = new PushMessage();
		message.setMsgId(id);
		message.setType(type);
		message.setTime(time);
		message.setUid(uid);
		return message;
	}
}
