/*
 * Produces a token by encrypting the current local time, formatted as yyyyMMddHHmmss, with a DES
 * key built from the caller's string. The cipher bytes are then Base64- and URL-encoded.
 * encryptTimestamp builds the key and the time text and calls encryptBase64Url, which wraps every
 * checked crypto and charset exception in EncryptionException. encryptTimestamp prints those and
 * returns an empty string instead.
 */
package com.ixlavik.intelligenceportal.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * Description 使用DES加密当前时间戳,结果为经过URL编码的Base64字符串.
 */
public final class DesEncryptor {

	/**
	 * Encrypts the UTF-8 bytes of src, then Base64-encodes them with DEFAULT flags, which add line
	 * breaks. URLEncoder then percent-encodes those breaks along with '+', '/' and '='.
	 */
	private static String encryptBase64Url(SecretKey m_key, String src,
			String algorithm) throws EncryptionException {
		try {
			Cipher in = Cipher.getInstance(algorithm);
			in.init(Cipher.ENCRYPT_MODE, m_key);
			byte[] desbyte = in.doFinal(src.getBytes("UTF-8"));
			byte[] base64byte = Base64.encode(desbyte, Base64.DEFAULT);
			String srseb64 = new String(base64byte, "UTF-8");
			String sret = URLEncoder.encode(srseb64, "UTF-8");

			return sret;
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		} catch (NoSuchPaddingException e) {
			throw new EncryptionException(e);
		} catch (InvalidKeyException e) {
			throw new EncryptionException(e);
		} catch (IllegalBlockSizeException e) {
			throw new EncryptionException(e);
		} catch (BadPaddingException e) {
			throw new EncryptionException(e);
		} catch (UnsupportedEncodingException e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * 使用给定密钥加密当前时间戳.
	 * 
	 * @param apitoken
	 *            加密密钥
	 * @return the string
	 */
	public static String encryptTimestamp(String apitoken) {
		// 格式为：yyyyMMddHHmmss
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar calcurrent = Calendar.getInstance();
		String strtime = formatter.format(calcurrent.getTime());

		String desstr = "";
		try {
			// The key bytes are the token's UTF-8 bytes as given. A key the provider rejects
			// raises InvalidKeyException during init, which ends in an empty result.
			byte[] interkey = apitoken.getBytes("UTF-8");
			SecretKey key = new SecretKeySpec(interkey, "des");
			// "des" names no mode or padding, so the provider's defaults for both apply.
			desstr = encryptBase64Url(key, strtime, "des");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (EncryptionException e) {
			e.printStackTrace();
		}

		// An empty string if any step failed, otherwise the URL-encoded Base64 text.
		return desstr;
	}

	/**
	 * 加密异常定义.
	 */
	final static class EncryptionException extends Exception {

		/**
		 * 构造函数.
		 * 
		 * @param e
		 *            the e
		 */
		public EncryptionException(Exception e) {
			super(e);
		}
	}

}
