/* Stand-in for the obfuscated name of ZXing's BitMatrix: width a, height b, a(x, y) a set cell. */
package com.c.c.a;

import com.google.zxing.common.BitMatrix;

public class b_2 {
	public final int a;
	public final int b;
	private final BitMatrix matrix;

	public b_2(BitMatrix matrix) {
		this.matrix = matrix;
		a = matrix.getWidth();
		b = matrix.getHeight();
	}

	public boolean a(int x, int y) {
		return matrix.get(x, y);
	}
}
