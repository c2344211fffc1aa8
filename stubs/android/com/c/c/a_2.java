/* Stand-in for the obfuscated name of ZXing's BarcodeFormat: the formats the callers name. */
package com.c.c;

import com.google.zxing.BarcodeFormat;

public enum a_2 {
	a(BarcodeFormat.QR_CODE);

	public final BarcodeFormat format;

	a_2(BarcodeFormat format) {
		this.format = format;
	}
}
