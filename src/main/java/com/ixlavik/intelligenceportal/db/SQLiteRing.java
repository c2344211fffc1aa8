package com.ixlavik.intelligenceportal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixlavik.intelligenceportal.model.my.calendar.RingTime;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的日程提醒（每个日程一行），闹钟由AlarmRinger按此设置
 */
public final class SQLiteRing extends SQLiteOpenHelper {
	private static final String TABLE = "ring";
	private static SQLiteRing instance;

	private SQLiteRing(Context context) {
		super(context, "ring.db", null, 1);
	}

	public static synchronized SQLiteRing getInstance(Context context) {
		if (instance == null) {
			instance = new SQLiteRing(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS ring(taskId VARCHAR PRIMARY KEY, taskContent VARCHAR,"
				+ " createTime VARCHAR, remindTime VARCHAR, remindFlag VARCHAR)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存日程的提醒，同一日程已有的被替换 */
	public void insertSql(RingTime ring) {
		getWritableDatabase().replace(TABLE, null, values(ring));
	}

	public void updateSql(RingTime ring) {
		getWritableDatabase().update(TABLE, values(ring), "taskId = ?", new String[] { ring.getTaskId() });
	}

	public void deleteSql(String taskId) {
		getWritableDatabase().delete(TABLE, "taskId = ?", new String[] { taskId });
	}

	/** 全部提醒 */
	public List<RingTime> queryAll() {
		List<RingTime> rings = new ArrayList<RingTime>();
		Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			RingTime ring = new RingTime();
			ring.setTaskId(cursor.getString(cursor.getColumnIndex("taskId")));
			ring.setTaskContent(cursor.getString(cursor.getColumnIndex("taskContent")));
			ring.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
			ring.setRemindTime(cursor.getString(cursor.getColumnIndex("remindTime")));
			ring.setRemindFlagNew(cursor.getString(cursor.getColumnIndex("remindFlag")));
			rings.add(ring);
		}
		cursor.close();
		return rings;
	}

	private static ContentValues values(RingTime ring) {
		ContentValues values = new ContentValues();
		values.put("taskId", ring.getTaskId());
		values.put("taskContent", ring.getTaskContent());
		values.put("createTime", ring.getCreateTime());
		values.put("remindTime", ring.getRemindTime());
		values.put("remindFlag", ring.getRemindFlagNew());
		return values;
	}
}
