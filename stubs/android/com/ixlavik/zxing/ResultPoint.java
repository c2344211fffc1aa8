/* Stand-in for the ZXing scanner's result point (a point the camera decoder found), which the
   scanner's viewfinder keeps in its lists. */
package com.ixlavik.zxing;

public class ResultPoint {
	private final float x;
	private final float y;

	public ResultPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}
}
