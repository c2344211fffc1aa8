/*
 * Reads and writes daily step totals in the stepinfo table, one row per local date formatted as
 * yyyy-MM-dd in the curdate column. StepCounter calls getTodaySteps first, then insertStep when it
 * returns -1 or updateSteps with the new total otherwise. The reading methods look rows up by the
 * same date string, and every count they return is capped at MAX_STEPS. All queries share the
 * writable database from the StepDbHelper singleton.
 */
package com.ixlavik.intelligenceportal.step.a;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * <p>
 * Title: StepRecordStore
 * </p>
 * <p>
 * 存储每天步数
 * </p>
 * 
 *  
 */
public final class StepRecordStore {
	/**
	 * Upper bound applied to each step count read back; stored values above it are left unchanged
	 * in the table.
	 */
	public static int MAX_STEPS = 100000;
	int maxRetry = 5;
	private SQLiteDatabase database;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SharedPreferences prefs;
	String defaultKey;

	public StepRecordStore(Context context) {
		// The database is opened once here and held for the life of this object.
		database = StepDbHelper.getInstance(context).getWritableDatabase();
		prefs = context.getSharedPreferences("state", Context.MODE_PRIVATE);
		defaultKey = "88888888";
	}

	// 保存今天步数
	public final void insertStep(int steps) {
		String currentDate = this.dateFormat.format(new Date());
		// If the insert throws, the transaction ends without being marked successful and is rolled
		// back; the error is only printed.
		this.database.beginTransaction();
		try {
			SQLiteDatabase database2 = this.database;
			Object[] objArr = new Object[2];
			objArr[0] = Integer.valueOf(steps);
			objArr[1] = currentDate;
			String sql = "INSERT INTO stepinfo VALUES(null,?, ?)";
			if (!(database2 instanceof SQLiteDatabase)) {
				database2.execSQL(sql, objArr);
			} else {
				SQLiteInstrumentation.execSQL(database2, sql, objArr);
			}
			this.database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.database.endTransaction();
		}
	}

	public final void updateSteps(int steps) {
		// Sets steps on every row whose curdate is today. If there is no such row the update
		// changes nothing, so insertStep must have run first today.
		String currentDate = this.dateFormat.format(new Date());
		ContentValues values = new ContentValues();
		values.put("steps", Integer.valueOf(steps));
		StringBuilder append = new StringBuilder().append("curdate = '");
		append.append(currentDate).append("'");
		SQLiteDatabase database2 = this.database;
		String append2 = append.toString();
		if (!(database2 instanceof SQLiteDatabase)) {
			database2.update("stepinfo", values, append2, null);
		} else {
			SQLiteInstrumentation.update(database2, "stepinfo", values, append2, null);
		}
	}

	public final int getTodaySteps() {
		// Stays -1 when no row matches today, which saveStepsToDb uses to choose an insert over an
		// update.
		int steps = -1;
		String currentDate = this.dateFormat.format(new Date());
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("select * from stepinfo where curdate = '");
		stringBuilder.append(currentDate).append("'");
		SQLiteDatabase sQLiteDatabase = this.database;
		String stringBuilder2 = stringBuilder.toString();

		Cursor rawQuery;
		if (!(sQLiteDatabase instanceof SQLiteDatabase)) {
			rawQuery = sQLiteDatabase.rawQuery(stringBuilder2, null);
		} else {
			rawQuery = SQLiteInstrumentation.rawQuery(sQLiteDatabase, stringBuilder2, null);
		}
		// If more than one row has today's date, the last row the cursor returns wins.
		while (rawQuery.moveToNext()) {
			steps = rawQuery.getInt(rawQuery.getColumnIndex("steps"));
		}
		rawQuery.close();
		if (steps > MAX_STEPS) {
			return MAX_STEPS;
		}
		return steps;
	}

	// 获取最近六天步数（今天及之前五天）
	public final ArrayList<String> getRecentSteps() {
		Cursor rawQuery;
		ArrayList<String> arrayList = new ArrayList<String>();
		// Index 0 is today and index 5 is five days earlier. add() on DAY_OF_YEAR carries across
		// month and year ends. A day with no row contributes an empty string.
		for (int i = 0; i > -6; i--) {
			Calendar instance = Calendar.getInstance();
			instance.add(Calendar.DAY_OF_YEAR, i);
			String currentDate = this.dateFormat.format(instance.getTime());
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("select * from stepinfo where curdate = '");
			stringBuilder.append(currentDate).append("'");
			String step = "";
			SQLiteDatabase sQLiteDatabase = this.database;
			String stringBuilder2 = stringBuilder.toString();
			if (!(sQLiteDatabase instanceof SQLiteDatabase)) {
				rawQuery = sQLiteDatabase.rawQuery(stringBuilder2, null);
			} else {
				rawQuery = SQLiteInstrumentation.rawQuery(sQLiteDatabase, stringBuilder2, null);
			}
			while (rawQuery.moveToNext()) {
				int steps = rawQuery.getInt(rawQuery.getColumnIndex("steps"));
				// Same cap as getTodaySteps, so no entry exceeds 100000.
				if (steps > MAX_STEPS) {
					steps = MAX_STEPS;
				}
				String str = String.valueOf(steps);
				step = str;
			}
			rawQuery.close();
			System.out.println("steps = " + step);
			arrayList.add(step);
		}
		return arrayList;
	}

	// 目前总步数
	public final int getCurrentSteps() {
		// Same lookup as getTodaySteps, but with no row for today this returns 0 instead of -1.
		int steps = 0;
		String currentDate = this.dateFormat.format(new Date());
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("select * from stepinfo where curdate = '");
		stringBuilder.append(currentDate).append("'");
		SQLiteDatabase sQLiteDatabase = this.database;
		String stringBuilder2 = stringBuilder.toString();

		Cursor rawQuery;
		if (!(sQLiteDatabase instanceof SQLiteDatabase)) {
			rawQuery = sQLiteDatabase.rawQuery(stringBuilder2, null);
		} else {
			rawQuery = SQLiteInstrumentation.rawQuery(sQLiteDatabase, stringBuilder2, null);
		}
		while (rawQuery.moveToNext()) {
			steps = rawQuery.getInt(rawQuery.getColumnIndex("steps"));
		}
		rawQuery.close();
		if (steps > MAX_STEPS) {
			return MAX_STEPS;
		}
		return steps;
	}
}
