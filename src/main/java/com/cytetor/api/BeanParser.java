/*
 * Turns JSON text returned by the API into app beans: one HomeHeaderBean for the home header and
 * lists of GoodsBean for several goods listings. Each public parser takes the same path. It
 * rejects empty input, parses the text and reads the "result" member. It then copies each wanted
 * key into a bean only when the key exists and its string form is not empty, so absent keys leave
 * the bean's defaults in place. Price fields are divided by 100 and formatted to two decimals.
 * Parsers never throw: any exception is caught, and whatever was built so far is returned.
 */
package com.cytetor.api;

import com.cytetor.bean.GoodsBean;
import com.cytetor.bean.home.HomeHeaderBean;
import com.cytetor.bean.home.MainTopicBean;
import com.cytetor.bean.home.TopicBean;
import com.cytetor.database.DatabaseManager;
import com.cytetor.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanParser {
	/**
	 * parse HomeHeader
	 * 
	 */
	public static HomeHeaderBean parseHomeHeader(String result) {

		// Empty input returns null at once. Null also comes back for malformed JSON, a missing
		// "result" key, or a "result" that is not an object.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}

		// Stays null until "result" holds an object. Once created it is returned even if a later
		// step throws, carrying only the sections parsed before the failure.
		HomeHeaderBean bean = null;

		try {

			JSONObject obj = new JSONObject(result);

			if (obj == null || !obj.has("result")) {
				return null;
			}

			JSONObject resultobj = obj.optJSONObject("result");

			if (resultobj != null) {

				// parse obj
				bean = new HomeHeaderBean();

				// todaymain
				if (resultobj.has("todaymain")
						&& !CommonUtils.isEmpty(resultobj.optString("todaymain"))) {

					// The emptiness test above uses the value's string form, so an empty array
					// passes it as "[]". The length check here is what skips it.
					JSONArray arr = resultobj.optJSONArray("todaymain");

					if (arr != null && arr.length() > 0) {

						List<MainTopicBean> mainTopics = new ArrayList<MainTopicBean>();

						for (int i = 0; i < arr.length(); i++) {

							// Elements that are not objects come back null from optJSONObject and
							// are dropped, so the list can be shorter than the array while keeping
							// the order of the rest.
							JSONObject obj1 = arr.optJSONObject(i);
							if (obj1 != null) {
								mainTopics.add(parseMainTopic(obj1));
							}

						}

						// Runs only for a non-empty array, so the bean keeps its default
						// main-topic list when todaymain is missing, empty or not an array.
						bean.setMainTopics(mainTopics);

					}

				}

				// good
				if (resultobj.has("good")
						&& !CommonUtils.isEmpty(resultobj.optString("good"))) {

					// Each section is a nested object whose image, description and is_show keys
					// fill one TopicBean. A section value that is not an object passes the string
					// test above but yields null here, so its setter is never called.
					JSONObject resultobj1 = resultobj.optJSONObject("good");

					if (resultobj1 != null) {

						TopicBean topicBean = new TopicBean();

						// good_img
						if (resultobj1.has("good_img")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("good_img"))) {

							topicBean.setPicPath(resultobj1
									.optString("good_img"));
						}

						// good_desc
						if (resultobj1.has("good_desc")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("good_desc"))) {
							// The section's description text is stored in the topic's recommend
							// field.
							topicBean.setRecommend(resultobj1
									.optString("good_desc"));
						}

						// is_show
						if (resultobj1.has("is_show")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("is_show"))) {
							// Shown only when is_show reads as the integer 1: "1" gives true, "2"
							// gives false, and non-numeric text gives 0 from optInt and so false.
							topicBean
									.setShow(resultobj1.optInt("is_show") == 1);
						}

						// The "good" section fills the best-topic slot.
						bean.setBestTopic(topicBean);

					}

				}

				// discount
				if (resultobj.has("discount")
						&& !CommonUtils.isEmpty(resultobj.optString("discount"))) {

					JSONObject resultobj1 = resultobj.optJSONObject("discount");

					if (resultobj1 != null) {

						TopicBean topicBean = new TopicBean();

						// discount_img
						if (resultobj1.has("discount_img")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("discount_img"))) {

							topicBean.setPicPath(resultobj1
									.optString("discount_img"));
						}

						// discount_desc
						if (resultobj1.has("discount_desc")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("discount_desc"))) {
							topicBean.setRecommend(resultobj1
									.optString("discount_desc"));
						}

						// is_show
						if (resultobj1.has("is_show")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("is_show"))) {
							topicBean
									.setShow(resultobj1.optInt("is_show") == 1);
						}

						// The "discount" section fills the discount-topic slot, with keys using
						// the discount_ prefix.
						bean.setDiscountTopic(topicBean);

					}

				}

				// cool
				if (resultobj.has("cool")
						&& !CommonUtils.isEmpty(resultobj.optString("cool"))) {

					JSONObject resultobj1 = resultobj.optJSONObject("cool");

					if (resultobj1 != null) {

						TopicBean topicBean = new TopicBean();

						// cool_img
						if (resultobj1.has("cool_img")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("cool_img"))) {

							topicBean
									.setPicPath(resultobj1.optString("cool_img"));
						}

						// cool_desc
						if (resultobj1.has("cool_desc")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("cool_desc"))) {
							topicBean.setRecommend(resultobj1
									.optString("cool_desc"));
						}

						// is_show
						if (resultobj1.has("is_show")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("is_show"))) {
							topicBean
									.setShow(resultobj1.optInt("is_show") == 1);
						}

						// The "cool" section is stored as the new topic.
						bean.setNewTopic(topicBean);

					}

				}

				// preview
				if (resultobj.has("preview")
						&& !CommonUtils.isEmpty(resultobj.optString("preview"))) {

					JSONObject resultobj1 = resultobj.optJSONObject("preview");

					if (resultobj1 != null) {

						TopicBean topicBean = new TopicBean();

						// preview_img
						if (resultobj1.has("preview_img")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("preview_img"))) {

							topicBean.setPicPath(resultobj1
									.optString("preview_img"));
						}

						// preview_desc
						if (resultobj1.has("preview_desc")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("preview_desc"))) {
							topicBean.setRecommend(resultobj1
									.optString("preview_desc"));
						}

						// preview_show
						if (resultobj1.has("preview_show")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("preview_show"))) {
							// Only the preview section carries a count, read from preview_show as
							// an int; non-numeric text gives 0.
							topicBean
									.setCount(resultobj1.optInt("preview_show"));
						}

						// is_show
						if (resultobj1.has("is_show")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("is_show"))) {
							topicBean
									.setShow(resultobj1.optInt("is_show") == 1);
						}

						// The "preview" section is stored as the unstarted topic.
						bean.setUnstartTopic(topicBean);

					}

				}

				// hot
				if (resultobj.has("hot")
						&& !CommonUtils.isEmpty(resultobj.optString("hot"))) {

					JSONObject resultobj1 = resultobj.optJSONObject("hot");

					if (resultobj1 != null) {

						TopicBean topicBean = new TopicBean();

						// popular_img
						if (resultobj1.has("popular_img")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("popular_img"))) {

							// The hot section's keys use the popular_ prefix, unlike the other
							// sections, whose keys repeat the section name.
							topicBean.setPicPath(resultobj1
									.optString("popular_img"));
						}

						// popular_desc
						if (resultobj1.has("popular_desc")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("popular_desc"))) {
							topicBean.setRecommend(resultobj1
									.optString("popular_desc"));
						}

						// is_show
						if (resultobj1.has("is_show")
								&& !CommonUtils.isEmpty(resultobj1
										.optString("is_show"))) {
							topicBean
									.setShow(resultobj1.optInt("is_show") == 1);
						}

						bean.setHotTopic(topicBean);

					}

				}

			}

		} catch (Exception e) {
		}

		return bean;
	}

	/**
	 * Builds one entry from an element of the todaymain array; a missing or empty key leaves that
	 * field unset. Always returns a bean and never null, so the caller's list gets one entry per
	 * object element, even if a field read throws partway.
	 */
	private static MainTopicBean parseMainTopic(JSONObject obj) {

		MainTopicBean bean = new MainTopicBean();

		try {
			// product_id
			if (obj.has("product_id")
					&& !CommonUtils.isEmpty(obj.optString("product_id"))) {
				bean.setPid(obj.optString("product_id"));
			}

			// index_main_img
			if (obj.has("index_main_img")
					&& !CommonUtils.isEmpty(obj.optString("index_main_img"))) {
				bean.setPicPath(obj.optString("index_main_img"));
			}

			// name
			if (obj.has("name") && !CommonUtils.isEmpty(obj.optString("name"))) {
				bean.setPname(obj.optString("name"));
			}

			// date
			if (obj.has("date") && !CommonUtils.isEmpty(obj.optString("date"))) {
				bean.setDate(obj.optString("date"));
			}

			// location_part
			if (obj.has("location_part")
					&& !CommonUtils.isEmpty(obj.optString("location_part"))) {
				// location_part is read as an int: "3" gives 3, and non-numeric text gives 0, the
				// optInt fallback.
				bean.setIndex(obj.optInt("location_part"));
			}

		} catch (Exception e) {
		}

		return bean;
	}

	/**
	 * parse FeaturedGoods
	 * 
	 */
	public static List<GoodsBean> parseFeaturedGoods(String result,
			boolean isParseUid) {

		DatabaseManager.getInstance();

		// Empty input gives null. Null is also returned for malformed JSON, a missing "result", a
		// "result" that is not an array, or an empty array. An empty list comes back only when the
		// array holds no objects; the other list parsers follow the same rules.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}

		// Stays null until a non-empty array is found. If a later element throws, the items
		// already added are still returned.
		List<GoodsBean> pboBean = null;

		try {

			JSONObject obj = new JSONObject(result);

			if (obj == null || !obj.has("result")) {
				return null;
			}

			JSONArray rs_arr = obj.optJSONArray("result");

			if (rs_arr != null && rs_arr.length() > 0) {

				pboBean = new ArrayList<GoodsBean>();

				for (int i = 0; i < rs_arr.length(); i++) {

					// Elements that are not objects yield null here and are skipped.
					JSONObject prod_obj = rs_arr.optJSONObject(i);

					if (prod_obj != null) {

						GoodsBean prod = new GoodsBean();

						// id
						if (prod_obj.has("product_id")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("product_id"))) {
							// These items take their id from product_id, while parseCatalogGoods
							// reads id.
							prod.setId(prod_obj.optString("product_id"));
						}

						// d_price
						if (prod_obj.has("discount_price")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("discount_price"))) {
							// The price is divided by 100 and rounded to two decimals: 1999 gives
							// "19.99" and 5 gives "0.05". Text that is not a number gives NaN from
							// optDouble and formats as "NaN".
							prod.setD_price(String.format(
									"%1$.2f",
									(prod_obj.optDouble("discount_price") / 100)));
						}

						// shopping_name
						if (prod_obj.has("name")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("name"))) {
							prod.setShopping_name(prod_obj.optString("name"));
						}

						// topPic
						if (prod_obj.has("big_img")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("big_img"))) {
							// These items use big_img as their top picture; the other listings
							// read img, cool_img or small_img.
							prod.setTopPic(prod_obj.optString("big_img"));
						}

						// recommend
						if (prod_obj.has("recommend")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("recommend"))) {
							prod.setRecommend(prod_obj.optString("recommend"));
						}

						// is_sold_out
						if (prod_obj.has("is_sold_out")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("is_sold_out"))) {
							// is_sold_out is kept as the integer itself rather than turned into a
							// flag; non-numeric text becomes 0.
							prod.setSoldOut(prod_obj.optInt("is_sold_out"));
						}

						// is_wish
						if (prod_obj.has("is_wish")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("is_wish"))) {
							// Wished only when is_wish is the integer 1.
							prod.setWish(prod_obj.optInt("is_wish") == 1);
						}

						// type
						if (prod_obj.has("type")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("type"))) {
							prod.setType(prod_obj.optString("type"));
						}

						// shop_id
						if (prod_obj.has("shop_id")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("shop_id"))) {
							prod.setShop_id(prod_obj.optString("shop_id"));
						}

						// Each object element is added even if none of its keys were present,
						// giving a GoodsBean that holds only defaults.
						pboBean.add(prod);

					}

				}

			}

		} catch (Exception e) {
		}

		return pboBean;
	}

	/**
	 * parse CatalogGoods
	 * 
	 */
	public static List<GoodsBean> parseCatalogGoods(String result) {

		// Same null and empty rules as parseFeaturedGoods, but items are keyed by id, m_price,
		// d_price and img, with extra sell_num, pv and d_price_r fields and no wish or type.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}

		List<GoodsBean> pboBean = null;

		try {

			JSONObject obj = new JSONObject(result);

			if (obj == null || !obj.has("result")) {
				return null;
			}

			JSONArray rs_arr = obj.optJSONArray("result");

			if (rs_arr != null && rs_arr.length() > 0) {

				pboBean = new ArrayList<GoodsBean>();

				for (int i = 0; i < rs_arr.length(); i++) {

					JSONObject prod_obj = rs_arr.optJSONObject(i);

					if (prod_obj != null) {

						GoodsBean prod = new GoodsBean();

						// id
						if (prod_obj.has("id")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("id"))) {
							prod.setId(prod_obj.optString("id"));
						}

						// m_price
						if (prod_obj.has("m_price")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("m_price"))) {
							// m_price and d_price both go through the divide-by-100 formatting:
							// 12800 gives "128.00".
							prod.setM_price(String.format("%1$.2f",
									(prod_obj.optDouble("m_price") / 100)));
						}

						// d_price
						if (prod_obj.has("d_price")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("d_price"))) {
							prod.setD_price(String.format("%1$.2f",
									(prod_obj.optDouble("d_price") / 100)));
						}

						// sell_num
						if (prod_obj.has("sell_num")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("sell_num"))) {
							// sell_num is kept as text, not converted to a number.
							prod.setSell_num(prod_obj.optString("sell_num"));
						}

						// shop_id
						if (prod_obj.has("shop_id")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("shop_id"))) {
							prod.setShop_id(prod_obj.optString("shop_id"));
						}

						// shopping_name
						if (prod_obj.has("name")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("name"))) {
							prod.setShopping_name(prod_obj.optString("name"));
						}

						// topPic
						if (prod_obj.has("img")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("img"))) {
							prod.setTopPic(prod_obj.optString("img"));
						}

						// pv
						if (prod_obj.has("pv")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("pv"))) {
							// pv becomes an int; non-numeric text gives 0.
							prod.setPv(prod_obj.optInt("pv"));
						}

						// recommend
						if (prod_obj.has("recommend")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("recommend"))) {
							prod.setRecommend(prod_obj.optString("recommend"));
						}

						// is_sold_out
						if (prod_obj.has("is_sold_out")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("is_sold_out"))) {
							prod.setSoldOut(prod_obj.optInt("is_sold_out"));
						}

						// d_price_r
						if (prod_obj.has("d_price_r")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("d_price_r"))) {
							// d_price_r is copied as text, without the divide-by-100 step applied
							// to the other price fields.
							prod.setD_price_r(prod_obj.optString("d_price_r"));
						}

						pboBean.add(prod);

					}

				}

			}

		} catch (Exception e) {
		}

		return pboBean;
	}

	/**
	 * parse CoolGoods
	 * 
	 */
	public static List<GoodsBean> parseCoolGoods(String result,
			boolean isParseUid) {

		DatabaseManager.getInstance();

		// Same flow and null rules as parseFeaturedGoods, reading the same keys except the
		// picture, which comes from cool_img.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}

		List<GoodsBean> pboBean = null;

		try {

			JSONObject obj = new JSONObject(result);

			if (obj == null || !obj.has("result")) {
				return null;
			}

			JSONArray rs_arr = obj.optJSONArray("result");

			if (rs_arr != null && rs_arr.length() > 0) {

				pboBean = new ArrayList<GoodsBean>();

				for (int i = 0; i < rs_arr.length(); i++) {

					JSONObject prod_obj = rs_arr.optJSONObject(i);

					if (prod_obj != null) {

						GoodsBean prod = new GoodsBean();

						// id
						if (prod_obj.has("product_id")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("product_id"))) {
							prod.setId(prod_obj.optString("product_id"));
						}

						// d_price
						if (prod_obj.has("discount_price")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("discount_price"))) {
							prod.setD_price(String.format(
									"%1$.2f",
									(prod_obj.optDouble("discount_price") / 100)));
						}

						// shopping_name
						if (prod_obj.has("name")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("name"))) {
							prod.setShopping_name(prod_obj.optString("name"));
						}

						// topPic
						if (prod_obj.has("cool_img")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("cool_img"))) {
							prod.setTopPic(prod_obj.optString("cool_img"));
						}

						// recommend
						if (prod_obj.has("recommend")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("recommend"))) {
							prod.setRecommend(prod_obj.optString("recommend"));
						}

						// is_sold_out
						if (prod_obj.has("is_sold_out")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("is_sold_out"))) {
							prod.setSoldOut(prod_obj.optInt("is_sold_out"));
						}

						// is_wish
						if (prod_obj.has("is_wish")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("is_wish"))) {
							prod.setWish(prod_obj.optInt("is_wish") == 1);
						}

						// type
						if (prod_obj.has("type")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("type"))) {
							prod.setType(prod_obj.optString("type"));
						}

						// shop_id
						if (prod_obj.has("shop_id")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("shop_id"))) {
							prod.setShop_id(prod_obj.optString("shop_id"));
						}

						pboBean.add(prod);

					}

				}

			}

		} catch (Exception e) {
		}

		return pboBean;
	}

	/**
	 * parse MarketGoods
	 * 
	 */
	public static List<GoodsBean> parseMarketGoods(String result) {

		// Same null rules as the other list parsers. These items carry both a discount and a
		// market price plus discount_rate, but no recommend, wish or type fields.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}

		List<GoodsBean> pboBean = null;

		try {

			JSONObject obj = new JSONObject(result);

			if (obj == null || !obj.has("result")) {
				return null;
			}

			JSONArray rs_arr = obj.optJSONArray("result");

			if (rs_arr != null && rs_arr.length() > 0) {

				pboBean = new ArrayList<GoodsBean>();

				for (int i = 0; i < rs_arr.length(); i++) {

					JSONObject prod_obj = rs_arr.optJSONObject(i);

					if (prod_obj != null) {

						GoodsBean prod = new GoodsBean();

						// id
						if (prod_obj.has("product_id")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("product_id"))) {
							prod.setId(prod_obj.optString("product_id"));
						}

						// d_price
						if (prod_obj.has("discount_price")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("discount_price"))) {
							prod.setD_price(String.format(
									"%1$.2f",
									(prod_obj.optDouble("discount_price") / 100)));
						}

						// m_price
						if (prod_obj.has("market_price")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("market_price"))) {
							// market_price fills m_price with the same scaling: 25900 gives
							// "259.00".
							prod.setM_price(String.format(
									"%1$.2f",
									(prod_obj.optDouble("market_price") / 100)));
						}

						// shopping_name
						if (prod_obj.has("name")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("name"))) {
							prod.setShopping_name(prod_obj.optString("name"));
						}

						// topPic
						if (prod_obj.has("small_img")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("small_img"))) {
							prod.setTopPic(prod_obj.optString("small_img"));
						}

						// d_price_r
						if (prod_obj.has("discount_rate")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("discount_rate"))) {
							// discount_rate is stored as text in d_price_r, with no scaling.
							prod.setD_price_r(prod_obj
									.optString("discount_rate"));
						}

						// is_sold_out
						if (prod_obj.has("is_sold_out")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("is_sold_out"))) {
							prod.setSoldOut(prod_obj.optInt("is_sold_out"));
						}

						// shop_id
						if (prod_obj.has("shop_id")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("shop_id"))) {
							prod.setShop_id(prod_obj.optString("shop_id"));
						}

						pboBean.add(prod);

					}

				}

			}

		} catch (Exception e) {
		}

		return pboBean;
	}

	/**
	 * parse UvGoods
	 * 
	 */
	public static List<GoodsBean> parseUvGoods(String result) {

		// Reads the same keys as parseMarketGoods, plus uv_count and is_show_freepost.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}

		List<GoodsBean> pboBean = null;

		try {

			JSONObject obj = new JSONObject(result);

			if (obj == null || !obj.has("result")) {
				return null;
			}

			JSONArray rs_arr = obj.optJSONArray("result");

			if (rs_arr != null && rs_arr.length() > 0) {

				pboBean = new ArrayList<GoodsBean>();

				for (int i = 0; i < rs_arr.length(); i++) {

					JSONObject prod_obj = rs_arr.optJSONObject(i);

					if (prod_obj != null) {

						GoodsBean prod = new GoodsBean();

						// id
						if (prod_obj.has("product_id")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("product_id"))) {
							prod.setId(prod_obj.optString("product_id"));
						}

						// d_price
						if (prod_obj.has("discount_price")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("discount_price"))) {
							prod.setD_price(String.format(
									"%1$.2f",
									(prod_obj.optDouble("discount_price") / 100)));
						}

						// m_price
						if (prod_obj.has("market_price")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("market_price"))) {
							prod.setM_price(String.format(
									"%1$.2f",
									(prod_obj.optDouble("market_price") / 100)));
						}

						// shopping_name
						if (prod_obj.has("name")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("name"))) {
							prod.setShopping_name(prod_obj.optString("name"));
						}

						// topPic
						if (prod_obj.has("small_img")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("small_img"))) {
							prod.setTopPic(prod_obj.optString("small_img"));
						}

						// d_price_r
						if (prod_obj.has("discount_rate")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("discount_rate"))) {
							prod.setD_price_r(prod_obj
									.optString("discount_rate"));
						}

						// uv_count
						if (prod_obj.has("uv_count")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("uv_count"))) {
							// uv_count goes into setTotalSell as an int; non-numeric text gives 0.
							prod.setTotalSell(prod_obj.optInt("uv_count"));
						}

						// is_sold_out
						if (prod_obj.has("is_sold_out")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("is_sold_out"))) {
							prod.setSoldOut(prod_obj.optInt("is_sold_out"));
						}

						// shop_id
						if (prod_obj.has("shop_id")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("shop_id"))) {
							prod.setShop_id(prod_obj.optString("shop_id"));
						}

						// free_post
						if (prod_obj.has("is_show_freepost")
								&& !CommonUtils.isEmpty(prod_obj
										.optString("is_show_freepost"))) {
							// Free postage is flagged only when is_show_freepost is the integer 1.
							prod.setFreeFee(prod_obj
									.optInt("is_show_freepost") == 1);
						}

						pboBean.add(prod);

					}

				}

			}

		} catch (Exception e) {
		}

		return pboBean;
	}

}
