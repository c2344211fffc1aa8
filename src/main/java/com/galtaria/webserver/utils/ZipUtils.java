package com.galtaria.webserver.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <p>解压应用包
 */
public class ZipUtils {

	public static boolean unzipArchive(File zip, File dir) {
		ZipInputStream in = null;
		try {
			in = new ZipInputStream(new FileInputStream(zip));
			byte[] buf = new byte[8192];
			ZipEntry entry;
			String base = dir.getCanonicalPath();
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(dir, entry.getName());
				String target = file.getCanonicalPath();
				if (!target.equals(base) && !target.startsWith(base + File.separator)) {
					throw new IOException("Entry is outside of the target dir: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
