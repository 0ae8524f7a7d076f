/*
 * Gives the rest of the app one process-wide gateway to the local SQLite store opened through
 * DatabaseHelper: browsing footmarks, push messages, favourites (collections), cart lines and the
 * province/city/area lookup. Each method fetches a readable or writable database from the shared
 * helper, runs one or a few statements with bound arguments, and maps cursor rows into beans, JSON
 * strings or counts. Failures are caught and logged, and callers get an empty list, false, 0 or ""
 * instead; countAndLogMessages is the exception and lets errors propagate. Most methods
 * synchronize on the manager, but several reads and deleteFootmarkBefore and deleteCollection do
 * not.
 */
package com.cytetor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytetor.app.CytetorApplication;
import com.cytetor.bean.FootmarkBean;
import com.cytetor.bean.address.AreaBean;
import com.cytetor.bean.address.CityBean;
import com.cytetor.bean.address.ProvinceBean;
import com.cytetor.bean.cart.CartGoodsBean;
import com.cytetor.bean.pushmsg.PushMessage;
import com.cytetor.util.CommonUtils;
import com.cytetor.util.TemaiLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseManager {
	private static volatile DatabaseManager instance = null;
	private DatabaseHelper helper = null;
	/**
	 * The null check always passes here, because each manager is built once and starts with no
	 * helper.
	 */
	private DatabaseManager(Context context) {
		if (helper==null) {
			helper = DatabaseHelper.getInstance(context);
		}
	}
	/**
	 * Uses the application context, so the helper never holds an activity.
	 */
	public static DatabaseManager getInstance() {
		if (instance == null){
			synchronized (DatabaseManager.class) {
				if (instance==null) {
					instance = new DatabaseManager(CytetorApplication.getAppContext());
				}
			}
		}
		return instance;
	}
	
	public synchronized SQLiteDatabase getWritableDb() {
		return helper.getWritableDatabase();
	}
	
	public synchronized SQLiteDatabase getReadableDb() {
		return helper.getReadableDatabase();
	}
	
	/**
	 * Returns true when at least one row matches; a query error also yields false, so callers
	 * cannot tell "absent" from "failed".
	 */
	public boolean existFootmark(String goodId) {
		boolean ret = true;
		try {
			SQLiteDatabase db = getReadableDb();
			Cursor cursor = db.rawQuery("SELECT  *  FROM t_footmark where good_id=?", new String[]{goodId});
			if (cursor.moveToNext()) {
				
			} else {
				ret = false;
			}
			cursor.close();
		} catch (Exception e) {
			ret = false;
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  existFootWithId = " + e.toString());
		}
		return ret;
	}
	
	/**
	 * page_index is 1-based: page_size 20 with page_index 3 gives LIMIT 20 OFFSET 40, which is
	 * rows 41 to 60 of the newest-first list.
	 */
	public List<FootmarkBean> getFootmarkPage(int page_size, int page_index){
		List<FootmarkBean> list = new ArrayList<FootmarkBean>();
		try {
			SQLiteDatabase db = getReadableDb();
			// time holds millisecond strings in a VARCHAR column, so this sort compares text. It
			// matches numeric order only while all stamps have the same number of digits.
			Cursor cursor = db.rawQuery("SELECT  *  FROM t_footmark order by time desc Limit ? offset ?", new String[]{String.valueOf(page_size), String.valueOf((page_index-1)*page_size)});
			while (cursor.moveToNext()) {
				FootmarkBean bean = new FootmarkBean();
				bean.setId(cursor.getString(cursor.getColumnIndex("good_id")));
				bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
				bean.setPath(cursor.getString(cursor.getColumnIndex("path")));
				bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				list.add(bean);
			}
			cursor.close();
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  getFootWithPage = "+e.toString());
		}
		return list;
	}
	
	/**
	 * Only message types 4 and 5 for this user are returned, newest first.
	 */
	public List<PushMessage> getMessagesByUid(String uid) {
		List<PushMessage> list = new ArrayList<PushMessage>();
		try {
			Cursor cursor = getReadableDb().rawQuery("SELECT  *  FROM t_msg WHERE uid = ? AND type IN(4,5) ORDER BY time DESC", new String[]{uid});
			while (cursor.moveToNext()) {
				int msgtype =cursor.getInt(cursor.getColumnIndex("type"));
				if(msgtype==5&&msgtype==4){
					continue;
				}
				PushMessage msg = new PushMessage();
				msg.setMsgId(cursor.getString(cursor.getColumnIndex("id")));
				msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
				msg.setUnread(cursor.getInt(cursor.getColumnIndex("isunread")));
				msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
				msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				msg.setCopy(cursor.getString(cursor.getColumnIndex("copy")));
				msg.setType_name(cursor.getString(cursor.getColumnIndex("type_name")));
				msg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				msg.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				list.add(msg);
			}
			cursor.close();
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("JPushTest"," getall message exception = "+e.toString());
		}
		return list;
	}
	
	/**
	 * REPLACE is keyed by the (id, uid) primary key, so resending a message overwrites its row,
	 * including its isunread flag.
	 */
	public synchronized void addMessage(PushMessage message) {
		try {
			getWritableDb().execSQL(
					"REPLACE INTO t_msg(id,type,time,copy,isunread,body,type_name,title,uid) VALUES(?,?,?,?,?,?,?,?,?)",
					new Object[] { message.getMsgId(), message.getType(),
							message.getTime(), message.getCopy(), message.getUnread(),
							message.getBody(), message.getType_name(), message.getTitle(),message.getUid() });
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("JPushTest","add message exception = "+e.toString());
		}
	}
	
	/**
	 * Visiting the same good again replaces its row and refreshes time to now, which moves it to
	 * the top of getFootmarkPage.
	 */
	public synchronized void addFootmark(String good_id, String content, String path){
		try {
			SQLiteDatabase writableDb = getWritableDb();
			writableDb.execSQL("REPLACE INTO t_footmark(good_id,content,path,time) VALUES(?,?,?,?)", new Object[]{good_id, content, path, String.valueOf(System.currentTimeMillis())});
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  addFootmark = "+e.toString());
		}
	}
	
	public synchronized void deleteFootmark(String good_id){
		try {
			getWritableDb().execSQL("DELETE FROM t_footmark where good_id = ?", new Object[]{good_id});
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  deleteFootmark = "+e.toString());
		}
	}
	
	/**
	 * The primary key is id alone, so saving the same good_id under another type replaces the
	 * earlier entry.
	 */
	public synchronized void addCollection(String type, String good_id, String content, long time, String server_type) {
		try {
			getWritableDb().execSQL("REPLACE INTO t_collection(id,type,content,time,server_type) VALUES(?,?,?,?,?)",
					new Object[]{good_id, type, content, time, server_type});
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  addCollection = "+e.toString());
		}
	}
	
	/**
	 * type is matched case-insensitively, and any other value writes nothing. A province row has
	 * no parent, so father_id is ignored for it. A null type throws inside the try and is only
	 * logged.
	 */
	public synchronized void addAddress(String type, String id, String name, String father_id) {
		try {
			SQLiteDatabase writableDb = getWritableDb();
			if ("area".equals(type.toLowerCase())){
				writableDb.execSQL("REPLACE INTO t_area(areaid,area,fatherid) VALUES(?,?,?)", 
						new Object[]{id, name, father_id});
			} else if("city".equals(type.toLowerCase())){
				writableDb.execSQL("REPLACE INTO t_city(cityid,city,fatherid) VALUES(?,?,?)", 
						new Object[]{id, name, father_id});
			} else if("province".equals(type.toLowerCase())){
				writableDb.execSQL("REPLACE INTO t_province(provinceid,province) VALUES(?,?)", 
						new Object[]{id, name});
			}
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  addAddress = "+e.toString());
		}
	}
	
	/**
	 * A positive sum adds to the quantity and a negative one subtracts: existing 3 with sum 2
	 * stores 5, while existing 2 with sum -3 stores 0 and keeps the row. The UPDATE leaves
	 * property, m_id and m_name unchanged.
	 */
	public synchronized void addCart(String good_id, String p_id, String property, 
			int sum, String m_id, String m_name){
		try {
			SQLiteDatabase writableDb = getWritableDb();
			int sum_exist = 0;
			Cursor cursor = writableDb.rawQuery("SELECT sum FROM t_cart where good_id=? AND property_id = ?", new String[]{good_id, p_id});
			// Because (good_id, property_id) is the primary key, at most one row matches, so the
			// loop reads a single value or leaves 0.
			while(cursor.moveToNext()){
				sum_exist = cursor.getInt(cursor.getColumnIndex("sum"));
			}
			cursor.close();
			if(sum_exist> 0){
				// the new total never goes below zero
				int total = sum_exist + sum;
				writableDb.execSQL("UPDATE t_cart " +
						"SET sum = ? " +
						"WHERE good_id = ? and property_id = ?", new Object[]{total >= 0 ? total : 0, good_id, p_id});
			} else {
				writableDb.execSQL("REPLACE INTO t_cart(good_id,property_id,property,sum,m_id,m_name) VALUES(?,?,?,?,?,?)", 
						new Object[]{good_id, p_id, property, sum, m_id, m_name});
			}
			
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  addCart = "+e.toString());
		}
	}
	
	public synchronized void deleteCart(List<CartGoodsBean> goods){
		if(goods==null||goods.size()==0){
			return ;
		}
		try {
			SQLiteDatabase writableDb = getWritableDb();
			// Rows are deleted one statement at a time with no transaction, so a failure stops the
			// loop and keeps the deletions already made.
			for(CartGoodsBean good:goods){
				writableDb.execSQL("DELETE FROM t_cart " +
						" where good_id = ? and property_id = ?", new Object[]{good.getId(), good.getPropertyId()});	
			}
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  deleteCart = "+e.toString());
		}
	}
	
	public boolean deleteFootmarkBefore(int days){
		boolean ret = true;
		try {
			SQLiteDatabase writableDb = getWritableDb();
			// days is converted to milliseconds in long arithmetic: days 7 gives a cutoff of now
			// minus 604800000 ms, and every footmark stamped at or before it is removed.
			long old_time = System.currentTimeMillis() - 24L*60*60*1000*days;
			writableDb.execSQL("DELETE FROM t_footmark " +
					" where time <= ?", new String[]{String.valueOf(old_time)});	
		} catch (Exception e) {
			ret = false;
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  deleteFootmark = "+e.toString());
		}
		return ret;
	}
	
	/**
	 * isunread uses 1 for read and 0 for unread, and getUnreadMessageCount counts the 0 rows.
	 */
	public synchronized boolean markMessageRead(String id,String uid) {
		boolean ret = true;
		try {
			getWritableDb().execSQL("UPDATE t_msg SET isunread =  1 WHERE id = ? AND uid = ?;", new String[] {id,uid});
		} catch (Exception e) {
			ret = false;
			TemaiLog.logErrorWithTag("JPushTest", "update msgunread " + e.toString());
		}
		return ret;
	}
	
	/**
	 * Returns false for a null or empty list and true only when every delete ran; a failure
	 * partway keeps the earlier deletions.
	 */
	public boolean deleteCollection(String type, List<String> good_ids){
		boolean ret = false;
		if(good_ids==null||good_ids.size()==0){
			return ret;
		}
		try {
			SQLiteDatabase writableDb = getWritableDb();
			for(String id:good_ids){
				writableDb.execSQL("DELETE FROM t_collection " +
						" where type = ? and id = ?", new String[]{String.valueOf(type), id});	
			}
			ret = true;
		} catch (Exception e) {
			ret = false;
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  deleteCollection = "+e.toString());
		}
		return ret;
	}
	
	public synchronized int getUnreadMessageCount(String uid) {
		int unreadnum = 0;
		try {
			// Counts unread messages for the user, restricted to the same types 4 and 5 that
			// getMessagesByUid lists.
			Cursor cursor = getReadableDb().rawQuery("SELECT  *  FROM t_msg WHERE uid = ? AND isunread = 0 AND type IN(4,5);", new String[] { uid });
			// getCount is the full row count whatever the cursor position, so the result is the
			// number of matching rows, or 0 when there are none or the query fails, because the
			// catch below is empty.
			while (cursor.moveToNext()) {
				unreadnum = cursor.getCount();
			}
			cursor.close();
		} catch (Exception e) {
		}
		return unreadnum;
	}
	
	/**
	 * Sets the quantity absolutely rather than adding to it, and does nothing if the line does not
	 * exist.
	 */
	public synchronized void editCartCount(String good_id, String p_id, String property, 
			int sum, String m_id, String m_name){
		try {
			SQLiteDatabase writableDb = getWritableDb();
			writableDb.execSQL("UPDATE t_cart " +
					"SET sum = ? " +
					"WHERE good_id = ? and property_id = ?", new Object[]{sum, good_id, p_id});
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  editCartCount = "+e.toString());
		}
	}
	
	public synchronized void updateFootmarkTime(String good_id){
		try {
			getWritableDb().execSQL("UPDATE t_footmark SET time = ? WHERE good_id = ?", 
					new Object[]{String.valueOf(System.currentTimeMillis()), good_id});
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  updateFootmarkTime = "+e.toString());
		}
	}
	
	/**
	 * Reads every message regardless of user or type and logs each one, then returns the total row
	 * count. Unlike the other methods it has no catch, so database errors reach the caller.
	 */
	public int countAndLogMessages(){
		SQLiteDatabase db = getWritableDb();
		Cursor cursor = db.rawQuery("SELECT * FROM t_msg", null);
		while (cursor.moveToNext()) { 
			PushMessage msg = new PushMessage();
			msg.setMsgId(cursor.getString(cursor.getColumnIndex("id")));
			msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
			msg.setUnread(cursor.getInt(cursor.getColumnIndex("isunread")));
			msg.setBody(cursor.getString(cursor.getColumnIndex("body")));
			msg.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			msg.setCopy(cursor.getString(cursor.getColumnIndex("copy")));
			msg.setType_name(cursor.getString(cursor.getColumnIndex("type_name")));
			msg.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			msg.setUid(cursor.getString(cursor.getColumnIndex("uid")));
			TemaiLog.logErrorWithTag("test", msg.toString());
		}  
		int count = cursor.getCount();
		cursor.close();
		TemaiLog.logErrorWithTag("JPushTest","msg count "+count);
		return count;
	}
	
	/**
	 * Builds a JSON array of {id, type} objects, newest first, where "type" carries the
	 * server_type column rather than the local type; rows with an empty id are skipped, and "" is
	 * returned when nothing is left.
	 */
	public String getAllCollectionJson(){
		JSONArray ja = new JSONArray();
		try {
			Cursor cursor = getReadableDb().rawQuery("SELECT  *  FROM t_collection order by time desc", null);
			while (cursor.moveToNext()) {
				JSONObject jo = new JSONObject();
				String id = cursor.getString(cursor.getColumnIndex("id"));
				if(CommonUtils.isEmpty(id)) continue;
				String server_type = cursor.getString(cursor.getColumnIndex("server_type"));
				jo.put("id", id);
				jo.put("type", server_type);
				ja.put(jo);
			}
			cursor.close();
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  getAllCollection = "+e.toString());
		}
		return ja.length()<=0?"":ja.toString();
	}
	
	/**
	 * Serializes each cart line as {pid, spec_id, num}, with num read back as a string. An empty
	 * cart, or one where every id is empty, yields "" rather than "[]".
	 */
	public synchronized String getCartJson(){
		JSONArray ja = new JSONArray();
		try {
			Cursor cursor = getReadableDb().rawQuery("SELECT  *  FROM t_cart", null);
			while (cursor.moveToNext()) {
				JSONObject jo = new JSONObject();
				String id = cursor.getString(cursor.getColumnIndex("good_id"));
				if(CommonUtils.isEmpty(id)) continue;
				String p_id = cursor.getString(cursor.getColumnIndex("property_id"));
				String sum = cursor.getString(cursor.getColumnIndex("sum"));
				jo.put("pid", id);
				jo.put("spec_id", p_id);
				jo.put("num", sum);
				ja.put(jo);
			}
			cursor.close();
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  getAllCart = "+e.toString());
		}
		return ja.length()==0? "" : ja.toString();
	}
	
	/**
	 * Cities are linked to their province through fatherid; rows with an empty cityid are dropped.
	 */
	public synchronized List<CityBean> getCitiesByProvince(String province_id){
		List<CityBean> list = new ArrayList<CityBean>();
		try {
			Cursor cursor = getReadableDb().rawQuery("SELECT  *  FROM t_city where fatherid =?", new String[]{ province_id });
			while (cursor.moveToNext()) {
				CityBean city = new CityBean();
				String id = cursor.getString(cursor.getColumnIndex("cityid"));
				if(CommonUtils.isEmpty(id)) continue;
				city.setId(id);
				city.setName(cursor.getString(cursor.getColumnIndex("city")));
				list.add(city);
			}
			cursor.close();
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  getCityWithPrivinceId = "+e.toString());
		}
		return list;
	}
	
	/**
	 * Areas are linked to their city through fatherid, which is the same parent chain addAddress
	 * writes.
	 */
	public synchronized List<AreaBean> getAreasByCity(String city_id){
		List<AreaBean> list = new ArrayList<AreaBean>();
		try {
			Cursor cursor = getReadableDb().rawQuery("SELECT  *  FROM t_area where fatherid =?", new String[]{ city_id });
			while (cursor.moveToNext()) {
				AreaBean area = new AreaBean();
				String id = cursor.getString(cursor.getColumnIndex("areaid"));
				if(CommonUtils.isEmpty(id)) continue;
				area.setId(id);
				area.setName(cursor.getString(cursor.getColumnIndex("area")));
				list.add(area);
			}
			cursor.close();
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  getAreaWithCityId = "+e.toString());
		}
		return list;
	}
	
	public synchronized List<ProvinceBean> getAllProvinces(){
		List<ProvinceBean> list = new ArrayList<ProvinceBean>();
		try {
			Cursor cursor = getReadableDb().rawQuery("SELECT  *  FROM t_province", null);
			while (cursor.moveToNext()) {
				ProvinceBean province = new ProvinceBean();
				String id = cursor.getString(cursor.getColumnIndex("provinceid"));
				if(CommonUtils.isEmpty(id))	continue;
				province.setId(id);
				province.setName(cursor.getString(cursor.getColumnIndex("province")));
				list.add(province);
			}
			cursor.close();
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  getAllProvince = "+e.toString());
		}
		return list;
	}
	
	/**
	 * Counts cart lines, not item quantities: two lines with sums 3 and 4 give 2.
	 */
	public synchronized int getCartCount(){
		int count = 0;
		try {
			Cursor cursor = getReadableDb().rawQuery("SELECT  count(*)  FROM t_cart", null);
			if(cursor.moveToFirst()){
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  getAllCart = "+e.toString());
		}
		return count;
	}
	
	public synchronized int getFootmarkCount(){
		int count = 0;
		try {
			Cursor cursor = getReadableDb().rawQuery("SELECT  count(*)  FROM t_footmark", null);
			if(cursor.moveToFirst()){
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  getFootCount = "+e.toString());
		}
		return count;
	}
	
	/**
	 * Matches on both type and id; any row found gives true, and a missing row or a query error
	 * gives false.
	 */
	public boolean existCollection(String type, String id) {
		boolean ret = true;
		try {
			SQLiteDatabase db = getReadableDb();
			Cursor cursor = db.rawQuery("SELECT  *  FROM t_collection where type=? and id=?", new String[]{type, id});
			if (cursor.moveToNext()) {
				
			} else {
				ret = false;
			}
			cursor.close();
		} catch (Exception e) {
			ret = false;
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  existCollWithType = " + e.toString());
		}
		return ret;
	}
	
	/**
	 * Removes every cart line in one statement, so getCartCount returns 0 and getCartJson returns
	 * "" afterwards.
	 */
	public synchronized void clearCart(){
		try {
			getWritableDb().execSQL("DELETE FROM t_cart", new Object[]{});
		}catch (Exception e) {
			TemaiLog.logErrorWithTag("SQLite", " << SQL Exception >>  clearCart = "+e.toString());
		}
	}

}
