/*
 * Passes hand-written message texts, each shaped {"result": ...}, to CollectionParser's static
 * methods and checks the beans, lists and maps they return. The cases cover HTML and percent-mark
 * cleanup in goods details, and null for replies with no result, text that is not JSON and null
 * itself. They also cover default flags in the cart, per-way fields in pay info, URL decoding and
 * filtering in order lists, an express list owned by the caller, the order of collections and raw
 * keys in attention entries.
 */
package com.cytetor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cytetor.bean.CollectGoodsBean;
import com.cytetor.bean.GoodsBean;
import com.cytetor.bean.MerchantBean;
import com.cytetor.bean.OrderCartBean;
import com.cytetor.bean.OrderSubBean;
import com.cytetor.bean.aftersale.AfterSaleBean;
import com.cytetor.bean.aftersale.ExpressCompanyBean;
import com.cytetor.bean.cart.CartBean;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Server replies (the message text, {"result": ...}) as the screens get them from the parser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectionParserTest {

	@Test
	public void goodsDetail() {
		// The tags around Coat are stripped and the ^*^ in shop_name becomes %, as the first two
		// asserts read.
		GoodsBean goods = CollectionParser.parseGoods("{\"result\":{\"id\":\"7\",\"shopping_name\":\"<b>Coat</b>\","
				+ "\"shop_name\":\"50^*^ off\",\"d_price\":\"99\",\"isLimit\":true,\"limitCount\":2,\"stock\":5,"
				+ "\"specis\":[{\"id\":\"1\",\"specificationName\":\"size\",\"propertys\":["
				+ "{\"id\":\"11\",\"propertyName\":\"M\",\"status\":0},{\"id\":\"12\",\"propertyName\":\"L\",\"status\":2}]}],"
				+ "\"parameters\":[{\"key\":\"material\",\"value\":\"wool\"}]}}");
		assertEquals("Coat", goods.getShopping_name());
		assertEquals("50% off", goods.getShop_name());
		assertTrue(goods.isLimit());
		assertEquals(2, goods.getLimitCount());
		// Property status keeps the reply's integer: 2 for L, 0 for M.
		assertEquals(2, goods.getSpecis().get(0).getPropertys().get(1).getStatus());
		assertEquals("wool", goods.getParameters().get(0).getValue());
	}

	@Test
	public void replyWithoutResultGivesNull() {
		// Each parse path returns null instead of throwing, here for an object without result,
		// text that is not JSON and a null reply.
		assertNull(CollectionParser.parseGoods("{}"));
		assertNull(CollectionParser.parseCart("not json"));
		assertNull(CollectionParser.parseComments(null));
	}

	@Test
	public void cartKeepsGoodsCheckedUnlessTheReplySaysOtherwise() {
		// Neither m1 nor its goods carries a checked field, yet both come out checked, and m1 is
		// valid without an isVaild field; m2's explicit false is kept.
		CartBean cart = CollectionParser.parseCart("{\"result\":{\"totalPrice\":30,\"merBeans\":["
				+ "{\"id\":\"m1\",\"merchantName\":\"Shop\",\"goods\":[{\"id\":\"7\",\"cartId\":\"c1\",\"specId\":\"11\",\"sum\":3}]},"
				+ "{\"id\":\"m2\",\"isVaild\":false,\"goods\":[]}]}}");
		MerchantBean shop = cart.getMerBeans().get(0);
		assertTrue(shop.isVaild() && shop.isChecked());
		assertEquals(3, shop.getGoods().get(0).getSum());
		assertTrue(shop.getGoods().get(0).isChecked());
		assertFalse(cart.getMerBeans().get(1).isVaild());
	}

	@Test
	public void payInfoCarriesTheOrderStringOnlyForSdkWays() {
		String reply = "{\"result\":{\"string\":\"sign=abc\",\"orderCarId\":\"88\",\"onlinePayTotal\":\"12.50\"}}";
		// Way 1 keeps the order string and adds is_limit "0", which the reply never had.
		Map<String, Object> alipay = CollectionParser.parsePayInfo(reply, 1);
		assertEquals("sign=abc", alipay.get("string"));
		assertEquals("88", alipay.get("orderCarId"));
		assertEquals("0", alipay.get("is_limit"));
		// Way 100 leaves string out but keeps onlinePayTotal, so the second argument chooses the
		// fields.
		Map<String, Object> cash = CollectionParser.parsePayInfo(reply, 100);
		assertFalse(cash.containsKey("string"));
		assertEquals("12.50", cash.get("onlinePayTotal"));
	}

	@Test
	public void orderListIsDecodedAndSkipsNonObjects() throws Exception {
		// product_name is sent URL-encoded in UTF-8, and the bare string "gone" in data is not an
		// object, so only cart 5 comes back.
		String reply = "{\"result\":{\"data\":[{\"order_cart_id\":\"5\",\"shop\":[{\"order_id\":\"9\",\"showStatus\":\"201\","
				+ "\"order_list\":[{\"sub_order_id\":\"s1\",\"product_name\":\"" + URLEncoder.encode("红", "UTF-8")
				+ "\",\"spec_notice\":[{\"name\":\"size\",\"content\":\"L\"}]},"
				+ "{\"sub_order_id\":\"s2\",\"aftersaleStatus\":601}]}]},\"gone\"]}}";
		ArrayList<OrderCartBean> carts = CollectionParser.parseOrderCarts(reply);
		assertEquals(1, carts.size());
		// showStatus arrives as the string "201" and is read as an int.
		assertEquals(201, carts.get(0).getShop().get(0).getShowStatus());
		List<OrderSubBean> subs = carts.get(0).getShop().get(0).getOrder_list();
		assertEquals("红", subs.get(0).getProduct_name());
		assertEquals("L", subs.get(0).getSpec_notice().get(0).getContent());
		// A sub-order without aftersaleStatus gets -1, while s2's 601 is kept.
		assertEquals(-1, subs.get(0).getAftersaleStatus());
		assertEquals(601, subs.get(1).getAftersaleStatus());
	}

	@Test
	public void afterSaleReplacesTheExpressChoices() {
		List<ExpressCompanyBean> companies = new ArrayList<ExpressCompanyBean>();
		// The first parse puts company "old" into the caller's list; the second replaces it,
		// leaving just sf.
		CollectionParser.parseAfterSale("{\"result\":{\"expressCompanies\":[{\"id\":\"old\"}]}}", companies);
		AfterSaleBean afterSale = CollectionParser.parseAfterSale("{\"result\":{\"afterSaleId\":\"a1\",\"afterSaleStatus\":611,"
				+ "\"subStatus\":11,\"expressCompanies\":[{\"id\":\"sf\",\"name\":\"SF\",\"tel\":\"95338\"}]}}", companies);
		assertEquals(611, afterSale.getAfterSaleStatus());
		assertEquals(1, companies.size());
		assertEquals("95338", companies.get(0).getTel());
	}

	@Test
	public void collectionsNewestFirst() {
		// Given with ascending create_time, returned with 200 (id 2) first.
		ArrayList<CollectGoodsBean> goods = CollectionParser.parseCollections(
				"{\"result\":[{\"id\":\"1\",\"create_time\":100},{\"id\":\"2\",\"create_time\":200}]}");
		assertEquals("2", goods.get(0).getId());
	}

	@Test
	public void attentionEntriesKeepTheirKeys() {
		List<Map<String, Object>> brands = CollectionParser.parseAttentionList(
				"{\"result\":[{\"id\":\"b1\",\"logo_img\":\"/logo.png\"}]}");
		// Each entry is a map keyed by the object's raw JSON keys, with values read back through
		// toString.
		assertEquals("/logo.png", brands.get(0).get("logo_img").toString());
	}
}
