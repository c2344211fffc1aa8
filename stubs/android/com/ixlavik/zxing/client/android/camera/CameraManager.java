/* Stand-in for the ZXing scanner's camera manager (a camera device): no camera is opened; the framing
   rectangle is the centred square the viewfinder draws, on a 480x800 preview. */
package com.ixlavik.zxing.client.android.camera;

import android.graphics.Rect;

public final class CameraManager {
	private static final CameraManager INSTANCE = new CameraManager();
	private final Rect framing = new Rect(60, 220, 420, 580);

	public static CameraManager get() {
		return INSTANCE;
	}

	public Rect getFramingRect() {
		return framing;
	}

	public Rect getFramingRectInPreview() {
		return framing;
	}
}
