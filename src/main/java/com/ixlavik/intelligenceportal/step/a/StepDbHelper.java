/*
 * Opens the step.db SQLite database at schema version 3 through one process-wide helper and
 * defines its single table stepinfo, which holds a step count per curdate string. A version change
 * drops the table and creates it again, so stored days are not carried over.
 */
package com.ixlavik.intelligenceportal.step.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public final class StepDbHelper extends SQLiteOpenHelper {
	static StepDbHelper instance;

	/**
	 * Synchronized so that concurrent first calls build only one helper; the context from the
	 * first call is the one kept.
	 */
	public static synchronized StepDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new StepDbHelper(context);
		}
		return instance;
	}

	private StepDbHelper(Context context) {
		super(context, "step.db", null, 3);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		String sql = "CREATE TABLE IF NOT EXISTS stepinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,steps INTEGER,curdate VARCHAR)";
		// For a non-null database the instanceof test holds, so the statement goes through
		// SQLiteInstrumentation.execSQL.
		if (!(database instanceof SQLiteDatabase)) {
			database.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(database, sql);
		}
		
		
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int i, int i2) {
		// The version numbers are ignored: any upgrade runs the same drop and recreate.
		String str = "DROP TABLE stepinfo";
		if (!(database instanceof SQLiteDatabase)) {
			database.execSQL(str);
		} else {
			SQLiteInstrumentation.execSQL(database, str);
		}

		String str2 = "CREATE TABLE IF NOT EXISTS stepinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,steps INTEGER,curdate VARCHAR)";

		if (!(database instanceof SQLiteDatabase)) {
			database.execSQL(str2);
		} else {
			SQLiteInstrumentation.execSQL(database, str2);
		}
		
	}
}
