package com.galtaria.webserver.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * <p>计算应用目录的 MD5：按相对路径排序，依次计入每个文件的路径与内容。
 */
public class MD5Utils {

	public static String calcMD5Str(String dirPath) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			File dir = new File(dirPath);
			update(digest, dir, "");
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static void update(MessageDigest digest, File dir, String prefix) throws IOException {
		String[] names = dir.list();
		if (names == null) {
			return;
		}
		Arrays.sort(names);
		for (String name : names) {
			File file = new File(dir, name);
			if (file.isDirectory()) {
				update(digest, file, prefix + name + "/");
				continue;
			}
			digest.update((prefix + name).getBytes("utf-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) > 0) {
					digest.update(buf, 0, len);
				}
			} finally {
				in.close();
			}
		}
	}
}
