package com.ixlavik.intelligenceportal.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 图片处理: 头像裁成圆形, 大图缩小
 */
public final class BitmapUtils {
	/** 缩小后的最大边长 */
	static final int MAX_SIDE = 800;

	/** 取中间的正方形裁成圆形 */
	public static Bitmap toRoundBitmap(Bitmap source) {
		if (source == null) {
			return null;
		}
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (source.getWidth() - side) / 2;
		int top = (source.getHeight() - side) / 2;
		canvas.drawBitmap(source, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return out;
	}

	public static Bitmap toCircleBitmap(Bitmap source) {
		return toRoundBitmap(source);
	}

	public static Bitmap toHeadBitmap(Bitmap source) {
		return toRoundBitmap(source);
	}

	public static Bitmap toRoundedBitmap(Bitmap source) {
		return toRoundBitmap(source);
	}

	public static Bitmap transform(Bitmap source) {
		return toRoundBitmap(source);
	}

	/** 长边超过800像素的按比例缩小 */
	public static Bitmap scaleBitmap(Bitmap source) {
		if (source == null) {
			return null;
		}
		int side = Math.max(source.getWidth(), source.getHeight());
		if (side <= MAX_SIDE) {
			return source;
		}
		float scale = (float) MAX_SIDE / side;
		return Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
				Math.round(source.getHeight() * scale), true);
	}

	public static Bitmap processBitmap(Bitmap source) {
		return scaleBitmap(source);
	}
}
