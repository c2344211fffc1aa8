/*
 * Computes a file's SHA-1 fingerprint as lowercase hex, and converts between the flags in
 * Constants and their Chinese labels. flag2Type and type2Flag undo each other for the four known
 * values.
 */
package com.melridex.client.common;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Utils {
	private final static String HEXES = "0123456789ABCDEF";
	private final static String PHR = "信用档案";
	private final static String GINFO = "政府信息";
	private final static String EMR = "医检报告";
	private final static String POQ = "资质证明";

	/**
	 * 获取文件的签名
	 * 
	 * @param fname
	 * @return
	 */
	public static String getSignature(String fname) {
		// Stays null if opening or reading the file fails, because the exception is printed rather
		// than thrown.
		String ret = null;
		InputStream is = null;

		try {
			is = new BufferedInputStream(new FileInputStream(fname));
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			int read = 0;
			byte[] buf = new byte[1024];

			// At end of stream read returns -1, which ends the loop; only the bytes actually read
			// are digested.
			do {
				read = is.read(buf);

				if (read > 0) {
					md.update(buf, 0, read);
				}
			} while (read > 0);

			ret = Utils.bytes2Hex(md.digest());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}

	/**
	 * 字节转十六进制
	 * 
	 * @param bytes
	 * @return
	 */
	private static String bytes2Hex(byte[] bytes) {
		String ret = null;

		if (bytes != null) {
			StringBuilder hexes = new StringBuilder(bytes.length * 2);

			// Masking before the shift keeps each index in 0..15, even for negative bytes. For
			// example, 0xAB (-85) gives A then B, which becomes "ab". A 20-byte digest yields 40
			// characters.
			for (byte tmp : bytes) {
				hexes.append(HEXES.charAt((tmp & 0xF0) >> 4)).append(
						HEXES.charAt((tmp & 0x0F)));
			}

			ret = hexes.toString().toLowerCase();
		}

		return ret;
	}

	/**
	 * 摘要类型转换字符串类型
	 * 
	 * @param flag
	 * @return
	 */
	public static String flag2Type(int flag) {
		// An unknown flag, including 0, yields the empty string.
		String ret = "";
		switch (flag) {
		case Constants.PHR:
			ret = PHR;
			break;
		case Constants.EMR:
			ret = EMR;
			break;
		case Constants.POQ:
			ret = POQ;
			break;
		case Constants.GINFO:
			ret = GINFO;
			break;
		}

		return ret;
	}

	/**
	 * 字符串类型转摘要类型
	 * 
	 * @param type
	 * @return
	 */
	public static int type2Flag(String type) {
		// 0 matches no constant, so it marks an unknown or null label.
		int ret = 0;
		if (PHR.equalsIgnoreCase(type)) {
			ret = Constants.PHR;
		} else if (GINFO.equalsIgnoreCase(type)) {
			ret = Constants.GINFO;
		} else if (EMR.equalsIgnoreCase(type)) {
			ret = Constants.EMR;
		} else if (POQ.equalsIgnoreCase(type)) {
			ret = Constants.POQ;
		}

		return ret;
	}
}
