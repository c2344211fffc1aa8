/*
 * Encrypts and decrypts request strings for four actions. "encrypt" and "decrypt" apply DES under
 * the fixed key in RAW_KEY_DATA and carry ciphertext as lowercase hex, while "encryptPwd" and
 * "pinkeyEncrypt" pass their fields to a_2. Each action catches every exception and returns it as
 * an error result, and unknown actions raise ActionNotFoundException.
 */
package com.galtaria.webserver.plugin;

import com.d.a.a_2;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public class Security extends Plugin {
	static final byte[] RAW_KEY_DATA = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00 };

	@Override
	public PluginResult exec(String action, JSONObject jsonRequest)
			throws ActionNotFoundException {
		if ("encrypt".equals(action)) {
			return encrypt(jsonRequest);
		} else if ("decrypt".equals(action)) {
			return decrypt(jsonRequest);
		} else if ("pinkeyEncrypt".equals(action)) {
			return pinkeyEncrypt(jsonRequest);
		} else if ("encryptPwd".equals(action)) {
			return encryptPwd(jsonRequest);
		}
		throw new ActionNotFoundException("Security", action);
	}

	private PluginResult encryptPwd(JSONObject jsonRequest) {
		try {
			// Request keys are read as "loginpwd", "publickkey" and "keymod", spelled exactly so;
			// a missing one throws and becomes an error result.
			String loginpwd = jsonRequest.getString("loginpwd");
			String publicKey = jsonRequest.getString("publickkey");
			String modulus = jsonRequest.getString("keymod");

			String encryptedData;

			new a_2();
			encryptedData = a_2.a(loginpwd, "", publicKey, modulus);
			return new PluginResult(encryptedData);

		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e.getMessage());
		}
	}

	private PluginResult decrypt(JSONObject jsonRequest) {
		try {
			byte[] hexStr3Byte = hexStr3Byte(jsonRequest
					.getString("encryptedData"));
			// Expects the hex form produced by byte2HexStr. An odd-length string reaches the
			// cipher as an empty array, and any cipher failure is returned as the exception
			// message.
			String decrypt = decrypt(RAW_KEY_DATA, hexStr3Byte);
			return new PluginResult(decrypt);

		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e.getMessage());
		}
	}

	private PluginResult encrypt(JSONObject jsonRequest) {
		try {
			String clearData = jsonRequest.getString("source");

			byte[] encrypt = encrypt(RAW_KEY_DATA, clearData);
			String encryptStr = byte2HexStr(encrypt);
			return new PluginResult(encryptStr);

		} catch (Exception e) {
			e.printStackTrace();
			// Unlike decrypt and encryptPwd, this passes the exception object itself, not its
			// message, into the error result.
			return PluginResult.newErrorPluginResult(e);
		}
	}

	private PluginResult pinkeyEncrypt(JSONObject jsonRequest) {
		try {
			String clearData = jsonRequest.getString("source");
			String pinkey = jsonRequest.getString("salt");

			a_2 pinEncryptor = new a_2();

			String encyptedStr = pinEncryptor.a(clearData, pinkey);
			return new PluginResult(encyptedStr);

		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}
	}

	/**
	 * Builds a DES key from the first 8 bytes of raw through DESKeySpec and SecretKeyFactory;
	 * fewer than 8 bytes make DESKeySpec throw. The string is encoded in the platform default
	 * charset, while decrypt decodes its output as UTF-8.
	 */
	public static byte[] encrypt(byte[] raw, String clear) throws Exception {
		SecureRandom sr = new SecureRandom();

		DESKeySpec dks = new DESKeySpec(raw);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key, sr);
		byte[] encrypted = cipher.doFinal(clear.getBytes());

		return encrypted;
	}

	public static String decrypt(byte[] raw, byte[] encrypted) throws Exception {
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(raw);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key, sr);

		byte[] decrypted = cipher.doFinal(encrypted);

		return new String(decrypted, "utf-8");
	}

	/**
	 * Each byte is masked with 0xFF so negative values print as two hex digits, and single digits
	 * get a leading zero. For example, {0x0A, (byte)0xFF} becomes "0aff".
	 */
	public static String byte2HexStr(byte[] b) {
		String stmp = "";
		StringBuilder sb = new StringBuilder("");

		for (int n = 0; n < b.length; n++) {
			stmp = Integer.toHexString(b[n] & 0xFF);
			sb.append((stmp.length() == 1) ? ("0" + stmp) : stmp);
		}
		return sb.toString().trim();
	}

	/**
	 * Reads two hex characters per byte, so "0aff" gives {0x0A, (byte)0xFF}, with 255 wrapping to
	 * -1 in the cast. An odd length returns an empty array, and a non-hex pair throws
	 * NumberFormatException.
	 */
	public static byte[] hexStr3Byte(String hexStr) {
		if (hexStr.length() % 2 != 0) {
			return new byte[0];
		} else {
			char[] chars = hexStr.toCharArray();
			byte[] bytes = new byte[chars.length / 2];
			for (int i = 0; i < chars.length; i = i + 2) {
				String temp = "" + chars[i] + chars[i + 1];
				int newByte = Integer.parseInt(temp, 16);
				bytes[i / 2] = (byte) newByte;
			}
			return bytes;
		}
	}
}
