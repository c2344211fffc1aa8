package com.ixlavik.intelligenceportal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixlavik.intelligenceportal.model.family.HomeEntity;
import com.ixlavik.intelligenceportal.model.my.traffic.CarNum;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite实体表的访问; 实体表在第一次取Dao时建立
 */
public final class DataUtil {
	static DataUtil instance;
	private Helper helper;

	public static synchronized DataUtil GetInstance() {
		if (instance == null) {
			instance = new DataUtil();
		}
		return instance;
	}

	public synchronized OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			helper = new Helper(context.getApplicationContext());
		}
		return helper;
	}

	public <D extends Dao<T, ?>, T> D getDao(Context context, Class<T> clazz) throws SQLException {
		return getHelper(context).getDao(clazz);
	}

	public Dao<HomeEntity, Long> getHomeDao(Context context) throws SQLException {
		return getDao(context, HomeEntity.class);
	}

	public Dao<CarNum, Long> getTrafficDao(Context context) throws SQLException {
		return getDao(context, CarNum.class);
	}

	static final class Helper extends OrmLiteSqliteOpenHelper {

		Helper(Context context) {
			super(context, IpDatabaseHelper.DB_NAME, null, IpDatabaseHelper.DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
			IpDatabaseHelper.createTables(database);
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
				int oldVersion, int newVersion) {
			IpDatabaseHelper.createTables(database);
		}

		@Override
		public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
			TableUtils.createTableIfNotExists(getConnectionSource(), clazz);
			return super.getDao(clazz);
		}
	}
}
