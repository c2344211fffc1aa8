/*
 * Caches bitmaps as JPEG files under voicecache/images in the storage root, naming each file by
 * the hex MD5 of its key so that getBitmap finds it from the same key. putBitmap first clears the
 * key from the list of writes in progress that markWriting fills, then trims the cache directory,
 * then writes the file. isWriting lets callers see that a key was marked and its putBitmap has not
 * yet run.
 */
package com.ixlavik.intelligenceportal.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public final class PictureCache {

	public final static String rootDir = StoragePaths.getRootDir();

	public final static String imageCacheDir = rootDir + "/voicecache/images";

	public static final String downloadDir = rootDir+ "/download/picture";
	
	/**
	 * Keys being written; a key may appear more than once, and each unmarkWriting call removes one
	 * entry.
	 */
	private static Vector<String> lstPuttingEntity = new Vector<String>();

	public static synchronized void markWriting(String key) {
		lstPuttingEntity.add(key);
	}

	public static synchronized boolean isWriting(String key) {
		// Scanning from the end finds the most recent mark first; any match returns true.
		for (int i = lstPuttingEntity.size() - 1; i >= 0; i--) {
			if (lstPuttingEntity.get(i).equals(key)) {
				return true;
			}
		}
		return false;
	}

	private static synchronized void unmarkWriting(String key) {
		for (int i = lstPuttingEntity.size() - 1; i >= 0; i--) {
			if (lstPuttingEntity.get(i).equals(key)) {
				lstPuttingEntity.remove(i);
				break;
			}
		}
	}

	public static void putBitmap(String key, Bitmap bitmap) {
		try {
			unmarkWriting(key);
			File f = new File(imageCacheDir);
			// Trimming runs only when the directory already exists; on the first put, saveBitmap
			// creates it.
			if (f.exists() && f.isDirectory()) {
				File[] files = null;
				String dirPath = imageCacheDir;
				File dir = new File(dirPath);
				if (dir.exists() && dir.isDirectory()) {
					files = dir.listFiles();
					// The array is sorted once with FileModifiedComparator, and both passes below
					// use that order.
					Arrays.sort(files, new FileModifiedComparator());
				}

				if (files != null) {
					// 删除修改时间超过十分钟的缓存文件
					for (int i = 0; i < files.length; i++) {
						long now = new Date().getTime();
						boolean result = false;

						if (files[i].isFile()) {
							long filemodifyTime = files[i].lastModified();
							// A file is deleted when its last change is more than 600000 ms (ten
							// minutes) old.
							result = (now - filemodifyTime) > 10 * 60 * 1000l;
							Log.d("FileUtils", "now = " + now + "\t modified time= "
									+ filemodifyTime + "\t diff time = "
									+ (now - filemodifyTime) + " \t result = "
									+ result);
						}
						if (result) {
							files[i].delete();
						}
					}

					final int MaxCount = 400;
					// The 400 limit counts the listing taken before the age pass, including files
					// just deleted. With 400 entries, count is 200 and indexes 200 to 399 are
					// deleted.
					if (files.length >= MaxCount) {
						int count = files.length / 2;// 减少一半
						for (int i = 0; i < files.length; i++) {

							if (i >= count) {// 保留前 count 个文件

								files[i].delete();

							}

						}
					}
				}
			}

			// For a non-empty key, md5Name gives 32 lowercase hex characters.
			saveBitmap(bitmap, md5Name(key), imageCacheDir);

		} catch (Exception e) {
			LogUtil.error("PicCache", "PUT Cache ERROR: ", e);
		}
	}

	private static boolean saveBitmap(Bitmap bitmap, String fileName, String dirPath) {
		boolean saved = false;
		if (bitmap != null) {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
				if (format != null) {
					File file = new File(dir, fileName);
					FileOutputStream out = new FileOutputStream(file);
					try {
						// Written as JPEG at quality 85; any failure is printed and the method
						// returns false.
						bitmap.compress(format, 85, out);
						out.flush();
					} finally {
						out.close();
					}
					saved = true;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return saved;
	}

	public static Bitmap getBitmap(String key) {
		Bitmap bitmap = null;
		try {
			String md5Name = md5Name(key);
			File dir = new File(imageCacheDir);

			File file = new File(dir, md5Name);
			// A missing file, or any error while decoding, yields null.
			if (file.exists() && file.isFile()) {
				bitmap = BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
			}
		} catch (Exception e) {

		}
		return bitmap;

	}


	private static String md5Name(String keyName)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// A null or empty key produces no name.
		if ((keyName == null) || "".equals(keyName)) {
			return null;
		}
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(keyName.getBytes("UTF-8"));
		byte[] bytes = md.digest();
		StringBuilder stringBuilder = new StringBuilder();
		if (bytes != null) {
			byte[] digestBytes = bytes;
			int length = digestBytes.length;

			for (int i = 0; i < length; ++i) {
				byte b = digestBytes[i];

				// A negative byte is formatted as its unsigned value, so -1 becomes ff and each
				// byte gives exactly two characters.
				stringBuilder.append(String.format("%02x", new Object[] { Byte
						.valueOf(b) }));
			}
		}

		return stringBuilder.toString();
	}

	
}
