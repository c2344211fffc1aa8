/* Stand-in for the obfuscated name of ZXing's QRCodeWriter: hands on to the served zxing core. */
package com.c.c.b;

import java.util.EnumMap;
import java.util.Map;

import com.c.c.b_2;
import com.c.c.c_2;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

public class a_2 {
	public com.c.c.a.b_2 a(String contents, com.c.c.a_2 format, int width, int height) throws c_2 {
		return a(contents, format, width, height, null);
	}

	public com.c.c.a.b_2 a(String contents, com.c.c.a_2 format, int width, int height, Map<b_2, ?> hints)
			throws c_2 {
		Map<EncodeHintType, Object> real = new EnumMap<>(EncodeHintType.class);
		if (hints != null) {
			for (Map.Entry<b_2, ?> hint : hints.entrySet()) {
				real.put(hint.getKey().hint, hint.getValue());
			}
		}
		try {
			return new com.c.c.a.b_2(new QRCodeWriter().encode(contents, format.format, width, height, real));
		} catch (WriterException e) {
			throw new c_2(e);
		}
	}
}
