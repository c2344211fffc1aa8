package com.ixlavik.intelligenceportal.utils.decodeimage;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 缓存图片的DES加密(BitmapCache以同样的密钥解密)
 */
public final class ByteEncryptor {

	public static byte[] encrypt(byte[] data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())),
					new SecureRandom());
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
			return data;
		}
	}
}
