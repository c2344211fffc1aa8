package com.dorvilix.traffic.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvilix.traffic.app.util.MyConstants;

/**
 * 智慧交通的偏好设置：最近查看的站点、线路、方向、车辆，以及评价时是否显示姓名。
 */
public class BasePreference {
	private static final String LAST_STATION_ID = "lastStationId";
	private static final String LAST_STATION_NAME = "lastStationName";
	private static final String LAST_LINE_ID = "lastLineId";
	private static final String DIRECTION = "direction";
	private static final String EQU_ID = "equId";
	private static final String SHOW_NAME = "showName";

	private final SharedPreferences pref;

	private BasePreference(Context context) {
		pref = context.getApplicationContext().getSharedPreferences(MyConstants.PREF_TAG, Context.MODE_PRIVATE);
	}

	public static BasePreference getInstance(Context context) {
		return new BasePreference(context);
	}

	public String getLastStationId() {
		return pref.getString(LAST_STATION_ID, "");
	}

	public void setLastStationId(String statId) {
		pref.edit().putString(LAST_STATION_ID, statId).commit();
	}

	public void setLastStationName(String statName) {
		pref.edit().putString(LAST_STATION_NAME, statName).commit();
	}

	public String getLastLineId() {
		return pref.getString(LAST_LINE_ID, "");
	}

	public void setLastLineId(String lineId) {
		pref.edit().putString(LAST_LINE_ID, lineId).commit();
	}

	public String getDirection() {
		return pref.getString(DIRECTION, "0");
	}

	public void setDirection(String direction) {
		pref.edit().putString(DIRECTION, direction).commit();
	}

	public String getEquId() {
		return pref.getString(EQU_ID, "");
	}

	public void setEquId(String equId) {
		pref.edit().putString(EQU_ID, equId).commit();
	}

	public boolean getShowName() {
		return pref.getBoolean(SHOW_NAME, false);
	}

	public void setShowName(boolean showName) {
		pref.edit().putBoolean(SHOW_NAME, showName).commit();
	}
}
