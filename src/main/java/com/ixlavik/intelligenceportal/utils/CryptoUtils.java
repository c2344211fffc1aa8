package com.ixlavik.intelligenceportal.utils;

/**
 * 字符串加解密(与请求体的AES128CBC相同)
 */
public final class CryptoUtils {

	public static String encrypt(String text, String key) {
		return AES128CBC.encrypt(text, key);
	}

	public static String decrypt(String text, String key) {
		return AES128CBC.decrypt(text, key);
	}
}
