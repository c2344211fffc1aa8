package com.ixlavik.intelligenceportal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 响应缓存、位置记录、图片缓存和预约挂号的医院科室表。
 * ORMLite的实体表(DataUtil)也在同一个库里, 所以建表都用 IF NOT EXISTS, 每次打开都检查。
 */
public class IpDatabaseHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "intelligenceportal.db";
	public static final int DB_VERSION = 1;

	static final String[] TABLES = {
			"CACHE (id INTEGER PRIMARY KEY AUTOINCREMENT, key VARCHAR, result VARCHAR, time BIGINT)",
			"location_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT, latitute TEXT, longitude TEXT,"
					+ " userid TEXT, createtime TEXT, moudlekey TEXT, uploadtype TEXT)",
			"cache_image (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, path TEXT, category TEXT)",
			"T_ZNMH_HOSPITAL (ID TEXT, HOSCODE TEXT, HOSNAME TEXT, HOSTYPE TEXT, HOSTRAFFIC TEXT,"
					+ " HOSFLAG TEXT, FORCEPAY TEXT, FETCHTIME TEXT, IMGURL TEXT, SUPPLYTIME TEXT,"
					+ " STOPTIME TEXT, RESCYCLE TEXT, CANCELTIME TEXT, LONGITUDE TEXT, LATITUDE TEXT,"
					+ " HOSSEQUE INTEGER, ISSEG TEXT)",
			"T_ZNMH_HOSPITAL_DEPART (ID TEXT, HOSCODE TEXT, HOSNAME TEXT, HOSFLAG TEXT, DEPID TEXT,"
					+ " DEPNAME TEXT, ISZJ TEXT, ISZK TEXT, DEPTYPE TEXT, DEPTYPENAME TEXT, DEPSEQUE INTEGER)",
			"T_ZNMH_HOS_DEPART_TYPE (ID TEXT, CREATETIME TEXT, UPATETIME TEXT, CREATE_USER TEXT,"
					+ " UPDATE_USER TEXT, DELFLAG TEXT, DEPTYPE TEXT, DEPTYPENAME TEXT, DEPTYPEORDER INTEGER)",
			"T_ZNMH_HOSPITAL_DEPART_INFO (ID TEXT, HOSCODE TEXT, DEPID TEXT, DEPTYPE TEXT)",
			"T_ZNMH_RESERVATION_TBLVERSION (TABLENAME TEXT, TABLEVERSION TEXT, LOCALVERSION TEXT,"
					+ " CHECKTIME TEXT, UPDATETIME TEXT)" };

	public IpDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	static void createTables(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		if (!db.isReadOnly()) {
			createTables(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createTables(db);
	}
}
