package examples;

import java.security.MessageDigest;

/**
 * MD5摘要, 32位小写十六进制
 */
public final class MD5 {

	public static String getMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 单点登录所用的密码摘要
	 */
	public static String getMD5ForSso(String text) {
		return getMD5(text);
	}
}
