package com.ixlavik.intelligenceportal.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值保存：init 之后用 putString 写入应用的偏好文件
 */
public final class PrefsHelper {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("prefs_helper", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
