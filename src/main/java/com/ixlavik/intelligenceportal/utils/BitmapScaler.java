package com.ixlavik.intelligenceportal.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Scales a bitmap by one factor in both directions.
 */
public final class BitmapScaler {

	private BitmapScaler() {
	}

	public static Bitmap scale(Bitmap bitmap, float factor) {
		Matrix matrix = new Matrix();
		matrix.postScale(factor, factor);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
