package com.ixlavik.intelligenceportal.utils.decodeimage;

import android.content.Context;

/**
 * 图片缓存所在的上下文
 */
public final class BitmapManager {
	final Context context;

	public BitmapManager(Context context) {
		this.context = context;
	}
}
