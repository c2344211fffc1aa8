package com.dorvilix.traffic.app.util;

import java.io.UnsupportedEncodingException;

/**
 * 请求参数中的名称、地点按 UTF-8 做 Base64 编码后传给服务端。
 */
public class Base64 {

	public static String encode(String text) {
		try {
			return android.util.Base64.encodeToString(text.getBytes("UTF-8"), android.util.Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
