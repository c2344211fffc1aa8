package com.ixlavik.intelligenceportal.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 话费帐单页面参数的加密：DES（密钥取前8字节）
 */
public final class CipherUtil {
	private CipherUtil() {
	}

	public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
		return cipher.doFinal(data);
	}
}
