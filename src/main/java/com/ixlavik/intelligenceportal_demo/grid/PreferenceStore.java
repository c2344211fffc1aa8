package com.ixlavik.intelligenceportal_demo.grid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首页保存的数据(模板、栏目、版本号、步数等), 按键存取字符串
 */
public final class PreferenceStore {
	private static PreferenceStore instance;
	private final SharedPreferences prefs;

	private PreferenceStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("home_store", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	/** 未保存时为空串 */
	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
