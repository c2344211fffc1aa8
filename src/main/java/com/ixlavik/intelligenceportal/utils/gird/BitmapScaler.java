package com.ixlavik.intelligenceportal.utils.gird;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Scales a bitmap by one factor in both directions (the lock grid's dots and lines).
 */
final class BitmapScaler {

	private BitmapScaler() {
	}

	static Bitmap scale(Bitmap bitmap, float factor) {
		Matrix matrix = new Matrix();
		matrix.postScale(factor, factor);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
