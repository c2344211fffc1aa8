package com.ixlavik.intelligenceportal.step;

import android.content.SharedPreferences;

/**
 * 计步服务的设置(运行状态、上次运行时间), 在默认的SharedPreferences里
 */
final class PrefsStepStore {
	final SharedPreferences prefs;

	PrefsStepStore(SharedPreferences prefs) {
		this.prefs = prefs;
	}
}
