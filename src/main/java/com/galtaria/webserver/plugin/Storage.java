/*
 * Exposes SQLite databases to plugin requests. "createDatabase" opens a versioned database through
 * StorageDbHelper, "exeSQL" runs one statement, and "batchInsert" inserts JSON rows in one
 * transaction. Open handles are cached by name in dbs and shared by all actions until onDestroy
 * closes them. A database opened by createDatabase is therefore reused by later statements instead
 * of being reopened. Query rows come back as a JSON array string of objects.
 */
package com.galtaria.webserver.plugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Storage extends Plugin {

	static final String TAG = Storage.class.getSimpleName();

	String path = null;
	/**
	 * Keyed by database name; openDatabase and createOrOpenDB both fill it, and onDestroy closes
	 * every entry.
	 */
	HashMap<String, SQLiteDatabase> dbs = new HashMap<String, SQLiteDatabase>();

	private final static String DROP = "drop";
	private final static String CREATE = "create";
	private final static String ALTER = "alter";
	private final static String TRUNCATE = "truncate";

	@Override
	public PluginResult exec(String action, JSONObject jsonRequest)
			throws ActionNotFoundException {
		if ("exeSQL".equals(action)) {
			return exeSql(jsonRequest);
		} else if ("createDatabase".equals(action)) {
			return createDatabase(jsonRequest);
		} else if ("batchInsert".equals(action)) {
			return batchInsert(jsonRequest);
		}
		throw new ActionNotFoundException("Storage", action);
	}

	private PluginResult batchInsert(JSONObject jsonRequest) {
		try {
			String dbName = jsonRequest.getString("dbName");
			String tableName = jsonRequest.getString("tableName");
			String columns = jsonRequest.getString("columns");
			JSONArray dataArr = jsonRequest.getJSONArray("data");

			SQLiteDatabase db = this.openDatabase(dbName);

			db.beginTransaction();
			try {
				for (int i = 0; i < dataArr.length(); i++) {
					JSONObject jo = dataArr.getJSONObject(i);

					// Column names are split on commas without trimming. "id,name" reads keys "id"
					// and "name" from each row object, while "id, name" would look for " name".
					String[] cols = columns.split(",");

					ContentValues v = new ContentValues();
					for (int j = 0; j < cols.length; j++) {
						v.put(cols[j], jo.getString(cols[j]));
					}
					if (!(db instanceof SQLiteDatabase)) {
						db.insert(tableName, null, v);
					} else {
						// For a non-null db the instanceof test holds, so the insert goes through
						// SQLiteInstrumentation.
						SQLiteInstrumentation.insert(db, tableName, null, v);
					}
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				// Any failure, including a row missing one of the columns, returns before
				// setTransactionSuccessful. endTransaction then rolls back every row inserted so
				// far.
				return new PluginResult(e.getMessage(), PluginResult.Status.ERROR);
			} finally {
				db.endTransaction();
			}

			return new PluginResult("ok");

		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(), PluginResult.Status.ERROR);
		}
	}

	private PluginResult createDatabase(JSONObject jsonRequest) {
		try {
			String dbName = jsonRequest.getString("dbName");
			String createSQL = jsonRequest.getString("createSQL");
			// All four fields are required. The upgrade SQL runs only when the stored version is
			// below "version".
			String upgradSQL = jsonRequest.getString("upgradSQL");
			int version = jsonRequest.getInt("version");
			createOrOpenDB(dbName, createSQL, upgradSQL, version);
			return new PluginResult("ok");

		} catch (Exception e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(), PluginResult.Status.ERROR);
		}
	}

	private PluginResult exeSql(JSONObject jsonRequest) {
		return executeSql(jsonRequest);
	}

	public SQLiteDatabase openDatabase(String dbName) {
		// Returns the cached handle when present, so a database first opened by createOrOpenDB
		// keeps its helper-opened connection. Otherwise the file at the app's database path is
		// opened or created with no version handling.
		if (dbs.containsKey(dbName)) {
			return dbs.get(dbName);
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				this.context.getDatabasePath(dbName), null);
		dbs.put(dbName, db);
		return db;
	}

	public void setStorage(String packagename) {
		path = "/data/data/" + packagename + "/databases/";
	}

	private void createOrOpenDB(String dbName, String createSql,
			String upgradSql, int version) {
		SQLiteOpenHelper sh = new StorageDbHelper(this, this.context, dbName,
				null, version, upgradSql, createSql);

		SQLiteDatabase db = sh.getWritableDatabase();
		// Replacing the cached entry and closing a different previous handle leaves one open
		// handle per name in the map.
		SQLiteDatabase old = dbs.put(dbName, db);
		if (old != null && old != db) {
			old.close();
		}
	}

	/**
	 * Only SQLiteException and JSONException become error results; other runtime exceptions reach
	 * the caller.
	 */
	public PluginResult executeSql(JSONObject jsonRequest) {
		try {
			String sql = jsonRequest.getString("sql");
			String[] params = null;
			SQLiteDatabase db = this.openDatabase(jsonRequest
					.getString("dbName"));
			// DDL runs without bind parameters and returns before params are read. The check uses
			// the untrimmed text, so statements with leading spaces go to the generic branch below
			// instead.
			if (this.isDDL(sql)) {
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sql);
				} else {
					SQLiteInstrumentation.execSQL(db, sql);
				}
				return new PluginResult("exc sql ok");
			}

			// Params are used only when "params" is a JSON array, each element converted with
			// getString; any other type leaves params null.
			if (jsonRequest.has("params")
					&& jsonRequest.get("params") instanceof JSONArray) {
				JSONArray paramArr = jsonRequest.getJSONArray("params");
				int len = paramArr.length();
				params = new String[len];
				for (int n = 0; n < len; n++) {
					params[n] = paramArr.getString(n);
				}
			}
			// Only statements that start with "select" after trimming return rows. Everything else
			// returns "ok" with no affected-row count.
			if (sql.trim().toLowerCase().startsWith("select")) {
				Log.i("DroidHtml5", "SELECT SQL : " + sql);
				Cursor cur;
				if (!(db instanceof SQLiteDatabase)) {
					cur = db.rawQuery(sql, params);
				} else {
					cur = SQLiteInstrumentation.rawQuery(db, sql, params);
				}

				PluginResult res = processResults(cur);
				cur.close();
				return res;
			} else {
				Log.i("DroidHtml5", "OTHER SQL : " + sql);
				if (params != null) {
					db.execSQL(sql, params);
				} else if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sql);
				} else {
					SQLiteInstrumentation.execSQL(db, sql);
				}
				return new PluginResult("ok");
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(), PluginResult.Status.ERROR);
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(), PluginResult.Status.ERROR);
		}

	}

	private boolean isDDL(String sql) {
		String ss = sql.toLowerCase();
		if (ss.startsWith(DROP) || ss.startsWith(CREATE)
				|| ss.startsWith(ALTER) || ss.startsWith(TRUNCATE)) {
			return true;
		}
		return false;
	}

	/**
	 * Process query results.
	 * 
	 * @param cur
	 *            Cursor into query results
	 * @return results in string form
	 */
	public PluginResult processResults(Cursor cur) {
		// A query with no rows returns the literal "[]".
		String result = "[]";
		// If query result has rows
		if (cur.moveToFirst()) {
			JSONArray fullResult = new JSONArray();
			String key = "";
			String value = "";
			int colCount = cur.getColumnCount();

			// Build up JSON result object for each row
			do {
				JSONObject row = new JSONObject();
				try {
					// Every column is read with getString, so numbers arrive as strings. A NULL
					// column is put as null, which removes that key in org.json, and a repeated
					// column name keeps the last value. For example, row (1,'a') under columns
					// id,name becomes {"id":"1","name":"a"}.
					for (int i = 0; i < colCount; ++i) {
						key = cur.getColumnName(i);
						value = cur.getString(i);
						row.put(key, value);
					}
					fullResult.put(row);
				} catch (JSONException e) {
					// A row whose put fails is skipped, while the remaining rows are still added.
					e.printStackTrace();
				}

			} while (cur.moveToNext());

			result = !(fullResult instanceof JSONArray) ? fullResult.toString()
					: JSONArrayInstrumentation.toString(fullResult);
		}

		return new PluginResult(result);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		context = null;

		// Closes every cached handle and empties the map, so a later openDatabase would open a
		// fresh one.
		for (SQLiteDatabase db : dbs.values()) {
			db.close();
			Log.d(TAG, "db close :" + db.toString());
		}
		dbs.clear();
	}
}
