package com.cytetor.api;

import com.cytetor.bean.CollectActivityBean;
import com.cytetor.bean.CollectGoodsBean;
import com.cytetor.bean.CommentBean;
import com.cytetor.bean.GoodsBean;
import com.cytetor.bean.OrderCartBean;
import com.cytetor.bean.SubmitOrderBean;
import com.cytetor.bean.address.AddressBean;
import com.cytetor.bean.aftersale.AfterSaleApply;
import com.cytetor.bean.aftersale.AfterSaleBean;
import com.cytetor.bean.aftersale.ExpressCompanyBean;
import com.cytetor.bean.aftersale.LogisticsBean;
import com.cytetor.bean.cart.CartBean;
import com.cytetor.database.DatabaseManager;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the message text of a successful reply ({"result": ...}) into the app's beans. The
 * beans are filled by Gson, so the reply's keys are the beans' field names. Every method gives
 * null when the text is empty, has no result or does not parse.
 */
public class CollectionParser {

	private static final Gson gson = new Gson();

	/** The "result" value of a message text, or null. */
	private static Object resultOf(String body) {
		if (CommonUtils.isEmpty(body)) {
			return null;
		}
		try {
			Object result = new JSONObject(body).opt("result");
			return result == JSONObject.NULL ? null : result;
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("CollectionParser", e.toString());
			return null;
		}
	}

	private static <T> T parseResult(String body, Type type) {
		Object result = resultOf(body);
		if (result == null) {
			return null;
		}
		try {
			return gson.fromJson(result.toString(), type);
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("CollectionParser", e.toString());
			return null;
		}
	}

	/** 商品详情; also reads the detail text stored as a footmark. */
	public static GoodsBean parseGoods(String body) {
		return parseResult(body, GoodsBean.class);
	}

	/** 商品描述: a page of image paths. */
	public static List<String> parseDescList(String body) {
		return parseResult(body, new TypeToken<ArrayList<String>>() {
		}.getType());
	}

	public static List<CommentBean> parseComments(String body) {
		return parseResult(body, new TypeToken<ArrayList<CommentBean>>() {
		}.getType());
	}

	/** 购物车, from the server cart or from the priced local cart. */
	public static CartBean parseCart(String body) {
		return parseResult(body, CartBean.class);
	}

	public static List<AddressBean> parseAddressList(String body) {
		return parseResult(body, new TypeToken<ArrayList<AddressBean>>() {
		}.getType());
	}

	/**
	 * Stores the region reply ({province: [{provinceid, province}], city: [{cityid, city,
	 * fatherid}], area: [{areaid, area, fatherid}]}, the rows of the local region tables) in
	 * those tables.
	 */
	public static void deleteAddress(String body) {
		Object result = resultOf(body);
		if (!(result instanceof JSONObject)) {
			return;
		}
		DatabaseManager db = DatabaseManager.getInstance();
		for (String type : new String[] { "province", "city", "area" }) {
			JSONArray rows = ((JSONObject) result).optJSONArray(type);
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject row = rows.optJSONObject(i);
				if (row != null && !CommonUtils.isEmpty(row.optString(type + "id"))) {
					db.addAddress(type, row.optString(type + "id"), row.optString(type), row.optString("fatherid"));
				}
			}
		}
	}

	/** 订单确认 */
	public static SubmitOrderBean parseSubmitOrder(String body) {
		return parseResult(body, SubmitOrderBean.class);
	}

	/**
	 * The pay data of a created order or of a changed pay way: orderCarId, onlinePayTotal,
	 * cashOnDeliveryTotal, is_limit, and for the SDK ways (1 Alipay, 2 WeChat) the order string
	 * under "string".
	 */
	public static Map<String, Object> parsePayInfo(String body, int payWay) {
		Object result = resultOf(body);
		if (!(result instanceof JSONObject)) {
			return null;
		}
		JSONObject info = (JSONObject) result;
		Map<String, Object> map = new HashMap<String, Object>();
		if ((payWay == 1 || payWay == 2) && !CommonUtils.isEmpty(info.optString("string"))) {
			map.put("string", info.optString("string"));
		}
		map.put("orderCarId", info.optString("orderCarId"));
		map.put("onlinePayTotal", info.optString("onlinePayTotal", "0"));
		map.put("cashOnDeliveryTotal", info.optString("cashOnDeliveryTotal", "0"));
		map.put("is_limit", info.optString("is_limit", "0"));
		return map;
	}

	/**
	 * An order list page: result.data, URL-decoded first like the unpaid list. Entries that are
	 * not objects are skipped.
	 */
	public static ArrayList<OrderCartBean> parseOrderCarts(String body) {
		try {
			Object result = resultOf(URLDecoder.decode(body, "utf-8"));
			JSONArray data = result instanceof JSONObject ? ((JSONObject) result).optJSONArray("data") : null;
			if (data == null) {
				return null;
			}
			Type type = new OrderCartTypeToken().getType();
			ArrayList<OrderCartBean> carts = new ArrayList<OrderCartBean>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject cart = data.optJSONObject(i);
				if (cart != null) {
					carts.add((OrderCartBean) gson.fromJson(cart.toString(), type));
				}
			}
			return carts;
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("CollectionParser", e.toString());
			return null;
		}
	}

	/** 申请售后: refund limit, fee note and the reasons to choose from. */
	public static AfterSaleApply parseAfterSaleApply(String body) {
		return parseResult(body, AfterSaleApply.class);
	}

	/**
	 * 售后进度. The result's expressCompanies replace the content of companies, the choices for
	 * the return shipment.
	 */
	public static AfterSaleBean parseAfterSale(String body, List<ExpressCompanyBean> companies) {
		AfterSaleBean afterSale = parseResult(body, AfterSaleBean.class);
		if (afterSale != null && companies != null) {
			companies.clear();
			JSONArray array = ((JSONObject) resultOf(body)).optJSONArray("expressCompanies");
			if (array != null) {
				List<ExpressCompanyBean> parsed = gson.fromJson(array.toString(),
						new TypeToken<ArrayList<ExpressCompanyBean>>() {
						}.getType());
				companies.addAll(parsed);
			}
		}
		return afterSale;
	}

	public static LogisticsBean parseLogistics(String body) {
		return parseResult(body, LogisticsBean.class);
	}

	/** 收藏的商品, newest first. */
	public static ArrayList<CollectGoodsBean> parseCollections(String body) {
		ArrayList<CollectGoodsBean> list = parseResult(body, new TypeToken<ArrayList<CollectGoodsBean>>() {
		}.getType());
		if (list != null) {
			Collections.sort(list);
		}
		return list;
	}

	/** 收藏的活动, newest first. */
	public static ArrayList<CollectActivityBean> parseActivities(String body) {
		ArrayList<CollectActivityBean> list = parseResult(body,
				new TypeToken<ArrayList<CollectActivityBean>>() {
				}.getType());
		if (list != null) {
			Collections.sort(list);
		}
		return list;
	}

	/** 关注的品牌: each entry as a key/value map (id, logo_img ...). */
	public static List<Map<String, Object>> parseAttentionList(String body) {
		Object result = resultOf(body);
		if (!(result instanceof JSONArray)) {
			return null;
		}
		JSONArray array = (JSONArray) result;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> keys = item.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, item.opt(key));
			}
			list.add(map);
		}
		return list;
	}
}
