package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 按屏幕宽度处理图片: 轮播图和栏目图铺满屏宽, 头像裁成圆形
 */
public final class BitmapProcessor {
	/** 轮播图的高宽比 */
	static final float BANNER_RATIO = 5f / 12f;

	private static BitmapProcessor instance;
	private final int screenWidth;

	private BitmapProcessor(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public static synchronized BitmapProcessor getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapProcessor(context);
		}
		return instance;
	}

	public int getBannerHeight() {
		return Math.round(screenWidth * BANNER_RATIO);
	}

	/** 按比例缩放到屏幕宽度 */
	public Bitmap process(Bitmap source) {
		if (source == null || source.getWidth() == 0) {
			return source;
		}
		int height = Math.round((float) source.getHeight() * screenWidth / source.getWidth());
		return Bitmap.createScaledBitmap(source, screenWidth, Math.max(1, height), true);
	}

	public Bitmap toRoundedBitmap(Bitmap source) {
		return BitmapUtils.toRoundBitmap(source);
	}

	public Bitmap transformBitmap(Bitmap source) {
		return BitmapUtils.toRoundBitmap(source);
	}

	/** 灰色的图 */
	public Bitmap toTintedBitmap(Bitmap source) {
		if (source == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(out).drawBitmap(source, 0, 0, paint);
		return out;
	}
}
