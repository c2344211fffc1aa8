/* Stand-in for the obfuscated name of ZXing's EncodeHintType: the hints the callers name. */
package com.c.c;

import com.google.zxing.EncodeHintType;

public enum b_2 {
	b(EncodeHintType.CHARACTER_SET);

	public final EncodeHintType hint;

	b_2(EncodeHintType hint) {
		this.hint = hint;
	}
}
