/*
 * Stores small per-user settings in a SharedPreferences file named setting_date_ plus the current
 * user id, so each user has separate values. putSetting picks the typed put method from the
 * value's class, and getSetting reads a string. setCheckBackground treats a stored "0" or "1"
 * string as a checkbox state and shows the matching drawable.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_gaochun.R;

public final class SettingsPrefs {

	public static void putSetting(Context context, String key, Object value) {
		// Dispatch is by simple class name: String, Integer, Boolean, Float and Long are written.
		// Any other type writes nothing, though commit still runs, and a null value throws at
		// getClass.
		String type = value.getClass().getSimpleName();
		SharedPreferences.Editor editor = context.getSharedPreferences("setting_date_"
				+ IpApplication.getInstance().getUserId_2(), Context.MODE_PRIVATE).edit();
		if ("String".equals(type)) {
			editor.putString(key, (String) value);
		} else if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) value);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) value);
		}
		editor.commit();
	}

	public static Object getSetting(Context context, String key, String defValue) {
		// The type comes from the class of key, which is a String, so a non-null key always takes
		// the String branch. The preference actually read is the one named by defValue, defaulting
		// to an empty string; callers pass the type word as key and the preference name as
		// defValue.
		String type = key.getClass().getSimpleName();
		SharedPreferences share = context.getSharedPreferences("setting_date_"
				+ IpApplication.getInstance().getUserId_2(), Context.MODE_PRIVATE);
		if ("String".equals(type)) {
			return share.getString(defValue, "");
		} else if ("Integer".equals(type)) {
			return share.getInt(defValue, 0);
		} else if ("Boolean".equals(type)) {
			return share.getBoolean(defValue, false);
		} else if ("Float".equals(type)) {
			return share.getFloat(defValue, 0);
		} else if ("Long".equals(type)) {
			return share.getLong(defValue, 0);
		}
		return null;
	}

	public static boolean containsSetting(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences("setting_date_"
				+ IpApplication.getInstance().getUserId_2(), Context.MODE_PRIVATE);
		return share.contains(key);
	}
	
	public static boolean  isEmpty(String str){
		// str must be non-null; calling isEmpty on null throws.
		if(str.isEmpty()||str.equals("")){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * <p>
	 * Title: setCheckBackground
	 * </p>
	 * <p>
	 * 改变复选框界面
	 * </p>
	 * 
	 * @param context
	 * @param editText
	 * @param key
	 */
	public static void setCheckBackground(Context context, ImageView editText,
			String key, boolean bool) {
		// An unset flag is set to "0" and shown unchecked.
		if (isEmpty((String) getSetting(context, "String", key))) {
			SettingsPrefs.putSetting(context, key, "0");
			editText.setBackgroundResource(R.drawable.check_out);
		} else if (bool) {
			if (((String) getSetting(context, "String", key)).equals("1")) {
				editText.setBackgroundResource(R.drawable.check_orange);
			} else {
				editText.setBackgroundResource(R.drawable.check_out);
			}
		} else {
			// With bool false the flag toggles and is saved: "1" becomes "0" and shows check_out,
			// and "0" becomes "1" and shows check_orange.
			if (((String) getSetting(context, "String", key)).equals("1")) {
				SettingsPrefs.putSetting(context, key, "0");
				editText.setBackgroundResource(R.drawable.check_out);
			} else {
				SettingsPrefs.putSetting(context, key, "1");
				editText.setBackgroundResource(R.drawable.check_orange);
			}
		}
	}
}
