/*
 * Keeps one process-wide SQLite connection, opened through IpDatabaseHelper, which each operation
 * reopens before use: initialize closes whatever connection the previous call left and opens a
 * fresh readable or writable one. The methods write and clear rows in the mycontactslocal,
 * cache_image and location_info tables, and read cached image rows or the newest location rows
 * back. The delete and location methods close the connection in finally and turn any exception
 * into false. Because the connection is static, a Cursor returned by getAllTitles stays usable
 * only until the next call here reopens the database.
 */
package com.ixlavik.intelligenceportal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.ixlavik.intelligenceportal.model.LocationInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class SQLiteUtils {

	/**
	 * Shared by every instance and every call, and replaced on each initialize, so no method may
	 * keep a reference to it across another call.
	 */
	private static SQLiteDatabase mDatabase;
	private static IpDatabaseHelper mDbHelper;
	private static SQLiteUtils instance;
	/**
	 * Format for createtime. Its fixed-width, zero-padded fields make text order match time order,
	 * which the createtime sort in queryAllLocation relies on.
	 */
	private SimpleDateFormat dateformat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * Creates the single instance lazily on the first call and returns that same one afterward.
	 */
	public static SQLiteUtils GetInstance() {
		if (instance == null) {
			instance = new SQLiteUtils();
		}

		return instance;
	}

	/**
	 * Closes any open connection and helper before opening new ones, so repeated calls never stack
	 * connections. When writable is true it uses getWritableDatabase, otherwise
	 * getReadableDatabase.
	 */
	public void initialize(Context context, boolean writable) {
		if (mDatabase != null) {
			if (mDatabase.isOpen())
				mDatabase.close();

			mDatabase = null;
		}

		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}

		if (writable) {
			mDbHelper = new IpDatabaseHelper(context);

			mDatabase = mDbHelper.getWritableDatabase();
		} else {
			mDbHelper = new IpDatabaseHelper(context);

			mDatabase = mDbHelper.getReadableDatabase();
		}
	}

	/**
	 * Releases the shared connection and helper and nulls both, so a later close or initialize
	 * finds nothing left to close.
	 */
	private void close() {
		if (mDatabase != null) {
			if (mDatabase.isOpen())
				mDatabase.close();

			mDatabase = null;
		}

		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
	}

	/**
	 * 清空数据
	 */
	public synchronized boolean deleteAllLocalUser(Context context) {
		try {
			// A null where clause removes every row. Any exception, including one from opening the
			// database, comes back as false, and finally closes the connection either way.
			initialize(context, true);
			// instanceof holds for any non-null database, so the deletes here go through
			// SQLiteInstrumentation.
			if (mDatabase instanceof SQLiteDatabase) {
				SQLiteInstrumentation.delete(mDatabase,"mycontactslocal", null, null);
			} else {
				mDatabase.delete("mycontactslocal", null, null);
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close();
		}
	}

	public synchronized boolean insertUserInfo(Context context,
			String userName, String password, boolean isOnlyUserName,
			boolean isAutoLogin) {

		initialize(context, true);

		return true;
	}

	/**
	 * 保存到缓存信息表中
	 */
	public long insertURL(Context context, String url, String path, int category) {
		// Exceptions are not caught here and propagate to the caller. The returned id is whatever
		// the insert call reports.
		initialize(context, true);
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("path", path);
		values.put("category", category);

		long id = 0L;
		if (mDatabase instanceof SQLiteDatabase) {
			id = SQLiteInstrumentation.insert(mDatabase,
					"cache_image", null, values);
		} else {
			id = mDatabase.insert("cache_image", null, values);
		}

		return id;
	}

	/**
	 * 从缓存信息表中查询所有已缓存的图片地址与路径信息
	 */
	public Cursor getAllTitles(Context context) {
		// Opens the database read-only and returns a Cursor over every cache_image row. The caller
		// must finish reading it before any other call here, because the next initialize closes
		// the database under it.
		initialize(context, false);
		Cursor cursor = null;
		if (mDatabase instanceof SQLiteDatabase)
			cursor = SQLiteInstrumentation.query(mDatabase,
					"cache_image", null, null, null, null, null, null);
		else
			cursor = mDatabase.query("cache_image", null, null, null, null, null, null);
		
		return cursor;
	}
	
	/**
	 *  存储位置信息到数据库中
	 */
	public boolean addLocation(Context context,String latitude,String longitude,String userid,String moudlekey,String uploadtype){
		try {
			String createtime=dateformat.format(Calendar.getInstance().getTime());
			// Each call gets a fresh random uuid, so saving the same coordinates twice still
			// produces rows with different uuid values.
			String uuid=UUID.randomUUID().toString();
			initialize(context, true);
			ContentValues values = new ContentValues();
			values.put("uuid",
					uuid);
			// The column key is spelled latitute, the same key queryAllLocation reads back. Both
			// must stay in step with the table schema.
			values.put("latitute", latitude);
			values.put("longitude", longitude);
			values.put("userid", userid);
			values.put(
					"createtime", createtime);
			values.put(
					"moudlekey", moudlekey);
			values.put("uploadtype",
					uploadtype);
			if (mDatabase instanceof SQLiteDatabase) {
				SQLiteInstrumentation.insert(mDatabase,
						"location_info", null, values);
			} else {
				mDatabase.insert("location_info",
						null, values);
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close();
		}
	}
	
	/**
	 *  清楚位置信息表中的数据
	 */
	public boolean clearAllLocation(Context context){
		try {
			initialize(context, true);
			if (mDatabase instanceof SQLiteDatabase) {
				SQLiteInstrumentation.delete(mDatabase,"location_info", null, null);
			} else {
				mDatabase.delete("location_info", null, null);
			}
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close();
		}
	}
	
	
	/**
	 * 从数据库中查询最近的100条数据
	 */
	public List<LocationInfo> queryAllLocation(Context context){
		List<LocationInfo> list=new ArrayList<LocationInfo>();
		initialize(context, false);
		Cursor cursor = null;
		// LIMIT is appended to the order-by argument, which yields ORDER BY createtime DESC LIMIT
		// 100. At most the 100 newest rows come back, newest first.
		if (mDatabase instanceof SQLiteDatabase)
			cursor = SQLiteInstrumentation.query(mDatabase,
					"location_info", null, null, null, null, null, "createtime DESC LIMIT 100");
		else
			cursor = mDatabase.query("location_info", null, null, null, null, null, "createtime DESC LIMIT 100");
		
		// Column indexes are looked up by name for each row. _id is read as an int and every other
		// column as a string. An empty table yields an empty list.
		while (cursor.moveToNext()) {
			int id=cursor.getInt(cursor
					.getColumnIndex("_id"));
			
			String uuid=cursor.getString(cursor
					.getColumnIndex("uuid"));

			String latitude=cursor.getString(cursor
					.getColumnIndex("latitute"));

			String longitude=cursor.getString(cursor
					.getColumnIndex("longitude"));
			
			String userid=cursor.getString(cursor
					.getColumnIndex("userid"));
			
			String createtime=cursor.getString(cursor
					.getColumnIndex("createtime"));
			
			String moudlekey=cursor.getString(cursor
					.getColumnIndex("moudlekey"));
			
			String uploadtype=cursor.getString(cursor
					.getColumnIndex("uploadtype"));
			
			
			LocationInfo info =new LocationInfo();
			info.set_id(id);
			info.setUuid(uuid);
			info.setLatitude(latitude);
			info.setLongitude(longitude);
			info.setUserid(userid);
			info.setCreateTime(createtime);
			info.setMoudlekey(moudlekey);
			info.setUploadType(uploadtype);
			
			list.add(info);
		}
		
		// Closes the cursor once every row has been copied into a LocationInfo, so the returned
		// list does not depend on the database.
		cursor.close();
		System.out.println("----location----size:"+list.size());
		return list;
	}

}
