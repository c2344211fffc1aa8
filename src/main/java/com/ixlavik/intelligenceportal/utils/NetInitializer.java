/*
 * Holds a lazily created NetInitializer singleton and a static init method. init builds an
 * HttpRequestManager from the given context and handler, plus an empty bitmap map, and keeps both
 * only in local variables.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.ixlavik.intelligenceportal.net.HttpRequestManager;

import java.util.HashMap;

public final class NetInitializer {

	private static NetInitializer instance;

	public static NetInitializer getInstance() {
		if (instance == null) {
			instance = new NetInitializer();
		}
		return instance;
	}


	public static void init(Context context, Handler handler) {
		HttpRequestManager manager = new HttpRequestManager(context, handler);
		HashMap<String, Bitmap> cacheImageMap = new HashMap<String, Bitmap>();
	}
}
