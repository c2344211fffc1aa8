/*
 * Runs caller-supplied SQL from SQLiteOpenHelper's lifecycle callbacks for Storage.createOrOpenDB.
 */
package com.galtaria.webserver.plugin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * createSql runs once when the database file is first created, and upgradSql runs when the
 * requested version exceeds the stored one. Each callback executes its fixed string whatever the
 * version numbers are.
 */
class StorageDbHelper extends SQLiteOpenHelper {
	final String createSql;
	final String upgradSql;
	final Storage storage;

	/**
	 * The upgrade SQL comes before the create SQL in this parameter list, the reverse of the field
	 * order, and Storage passes them in that order.
	 */
	StorageDbHelper(Storage storage2, Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, String upgradSql,
			String createSql) {
		super(context, name, factory, version);
		this.storage = storage2;
		this.upgradSql = upgradSql;
		this.createSql = createSql;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = upgradSql;

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = createSql;

		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
	}
}
