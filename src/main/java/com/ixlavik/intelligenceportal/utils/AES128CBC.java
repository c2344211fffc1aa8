package com.ixlavik.intelligenceportal.utils;

import codec.base64.Base64Util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 CBC(PKCS5Padding)加解密, 密文为Base64文本。
 * 16字节的密钥直接使用, 其余密钥取其MD5作为密钥; 向量与密钥相同。
 */
public final class AES128CBC {

	static byte[] keyBytes(String key) throws Exception {
		byte[] bytes = key.getBytes("UTF-8");
		if (bytes.length == 16) {
			return bytes;
		}
		return MessageDigest.getInstance("MD5").digest(bytes);
	}

	static Cipher cipher(int mode, String key) throws Exception {
		byte[] k = keyBytes(key);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
		return cipher;
	}

	/**
	 * 加密; 空文本返回空串, 出错返回null
	 */
	public static String encrypt(String text, String key) {
		if (text == null || text.length() == 0) {
			return "";
		}
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
			return new String(Base64Util.encode(out), "UTF-8").replaceAll("\\s", "");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密; 空文本返回空串, 出错返回null
	 */
	public static String decrypt(String text, String key) {
		if (text == null || text.length() == 0) {
			return "";
		}
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64Util.decode(text.getBytes("UTF-8")));
			return new String(out, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
