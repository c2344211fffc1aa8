/*
 * Receives a loaded Bitmap together with the list position it belongs to.
 */
package com.galnovik.android.melridex.interf;

import android.graphics.Bitmap;

/**
 *  类LoadImageCallback.java的实现描述：网络请求，图片加载完成
 */
public interface LoadImageCallback {
	public void imageLoaded(Bitmap imageBitmap, int position);
}
