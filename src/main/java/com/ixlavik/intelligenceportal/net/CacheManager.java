/*
 * Stores and prunes cached server responses in a database table through an ORMLite DAO, and hands
 * out the shared Volley queue and bitmap caches. createOrUpdateCache decides from the response and
 * its request code whether to cache it, then posts the key and response text to its handler.
 * CacheMessageHandler forwards that as request -2001, the code ReservationDataDispatcher handles
 * as a cache write. The DAO is static and set by each constructor, so the static clean methods
 * need an instance to have been built first.
 */
package com.ixlavik.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.db.DataUtil;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.net.image.BitmapCache;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import examples.MD5;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {

	HttpRequestManager http;
	private Context mContext;
	static CacheManager cacheManager;
	static BitmapCache bitmaCache = new BitmapCache();
	private static RequestQueue requestQueue;
	static Dao<Cache, String> cacheDao;


	
	/**
	 * Message code that CacheMessageHandler checks; it acts on no other value.
	 */
	public static int CREATE_OR_UPDATECACHE = 0;
	

	
	/**
	 * The handler is built in the field initializer on the constructing thread. A CacheManager
	 * must therefore be made on a thread with a Looper, and cache-write messages are handled on
	 * that thread.
	 */
	private  Handler mHandler = new CacheMessageHandler(this);
	
	public CacheManager(Context context) {
		try {
			this.mContext = context;
			http = new HttpRequestManager(context, mHandler);
			cacheDao = DataUtil.GetInstance().getDao(IpApplication.getContext(),
					Cache.class);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
		/**
		 * Always replaces the current instance, while getInstance builds one from the application
		 * only when none exists yet.
		 */
		public static CacheManager initInstace(Context mContext){
			cacheManager = new CacheManager(mContext);
			return cacheManager;
		}
	public static CacheManager getInstance(){
		if (cacheManager==null) {
			cacheManager = new CacheManager(IpApplication.getInstance());
		}
		return cacheManager;
	}
	public static BitmapCache getBitmapCacheInstance() {
		// init runs on the shared cache on every call, not only the first.
		bitmaCache.init();
		return bitmaCache;
	}
	/**
	 * The one Volley queue that the image adapters share, on the application context. It is made
	 * on first use and never stopped.
	 */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public static BitmapCache newBitmapCache() {
		BitmapCache bitmapCache;
		bitmapCache = new BitmapCache();
		bitmapCache.init();
		return bitmapCache;
	}

	public static void cleanCache(String key) {
		// The caller passes the unhashed text (URL, user id and request), which is hashed here to
		// match the stored key.
		key =MD5.getMD5(key);
		List<Cache> list;
		try {
			list = cacheDao.queryForEq("key", key);
			if (list.size()>0) {
				cacheDao.delete(list);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public static void cleanByTime(Integer time){
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(new Date());
		// The cutoff is now minus the given number of days; with 7 it is this moment seven days
		// ago. Rows whose time in milliseconds is earlier are deleted, and a null argument throws
		// on unboxing before any delete.
		calendar.add(Calendar.DAY_OF_MONTH,-time);
		Date date = calendar.getTime();
		System.out.println("time"+date);
		DeleteBuilder<Cache, String> builder;
		try {
			builder = cacheDao.deleteBuilder();
			Where<Cache, String> where=builder.where();
			where.lt("time", date.getTime());
			System.out.println("time.getTime()"+date.getTime());
			cacheDao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public boolean createOrUpdateCache(int resultCode,String url,String requestdata,Object responsedata, BaseParseResponse1 result,String user_id){
		try {					
			String key_url = url+user_id+requestdata;
			String key =MD5.getMD5(key_url);
			HashMap map = new HashMap();
			map.put("key", key);
			map.put("responseResult", responsedata.toString());
					
			JSONObject responseJson =JSONObjectInstrumentation
					.init(responsedata.toString());
			JSONObject headearJson = responseJson.optJSONObject
					("header");
			// Only a header retStatus of "0" is cached; any other status returns without writing.
			// A response with no header object throws here and ends in the catch.
			if (!headearJson.optString("retStatus").equals("0")) {
				System.out.println("--cache-retStatus--"+headearJson.optString("retStatus"));
				return true;
			}
			System.out.println("--cache-retStatus--"+headearJson.optString("retStatus"));
			switch (resultCode) {
			// For this code the response is cached only when the body status is "1". Both paths
			// return, so the common post at the end is not reached.
			case 2922: {	
				JSONObject bodyJson = responseJson
						.optJSONObject("body");
				String status = bodyJson.optString("status");
				if ("1".equals(status)) {
					System.out.println("---powerdetail-updatecache--");
					mHandler.obtainMessage(CREATE_OR_UPDATECACHE, map)
					.sendToTarget();
				}else{
					System.out.println("---powerdetail-notupdatecache--");
					return true;
				}
				return true;
			}
			case 2623: {
				JSONObject bodyJson = responseJson
						.optJSONObject("body");
				// A menu response is skipped unless menuVersion is non-empty and moduleList is
				// present.
				if (!bodyJson.has("menuVersion")||
						bodyJson.optString
						("menuVersion")==null
						||"".equals(bodyJson.optString
								("menuVersion"))
						||!bodyJson.has("moduleList")
						||bodyJson.optString("moduleList")==null) {
					System.out.println("---menulist-notupdatecache--");
					return true;
				}
					
				JSONArray moduleKeyList = bodyJson
						.optJSONArray("moduleList");
				// With a non-empty module list, the key is rebuilt from the request JSON with
				// menuVersion added, so each menu version gets its own key. The map is changed in
				// place, so after the break the post below sends it again with that new key. An
				// empty list falls through, and the response is stored under the original key.
				if (moduleKeyList!=null&&moduleKeyList.length()>0) 
					
				{
					JSONObject requestJson = JSONObjectInstrumentation.init(requestdata);
					requestJson.put("menuVersion", bodyJson.optString
							("menuVersion"));
					String key1 = MD5.getMD5(url+user_id+ (!(requestJson instanceof JSONObject) ? requestJson.toString() : JSONObjectInstrumentation.toString(requestJson)));
					System.out.println("---menulist-updatecache"+bodyJson.optString
							("menuVersion"));
					
					
					map.put("key", key1);
					mHandler.obtainMessage(CREATE_OR_UPDATECACHE, map)
					.sendToTarget();

					
				}
				break;
				
			}
			
			case 2942:{
				// 不缓存
				return true;
			}
			default:{
				break;
			}
			}
			mHandler.obtainMessage(CREATE_OR_UPDATECACHE, map)
			.sendToTarget();

			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every path returns true, including caught failures, so callers cannot tell whether
		// anything was queued.
		return true;
		
	}


}
