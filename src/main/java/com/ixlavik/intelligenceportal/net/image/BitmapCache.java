/*
 * Volley image cache with three tiers. The first is an LruCache capped at 10 MB of pixel bytes,
 * and its evicted or replaced entries go into a soft-reference map that keeps the 40 most recently
 * accessed. The last tier is files in an "intel_image" directory. putBitmap fills memory and
 * writes the file on a background thread; getBitmap checks memory, then soft references, then
 * disk. imageType is appended to every key and file name. While isNeedEncrypt is set, files are
 * written encrypted and read back through DES decryption, so the flag must match between writing
 * and reading.
 */
package com.ixlavik.intelligenceportal.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ixlavik.intelligenceportal.utils.StoragePaths;
import com.ixlavik.intelligenceportal.utils.decodeimage.BitmapManager;
import com.ixlavik.intelligenceportal.utils.decodeimage.ByteEncryptor;
import com.ixlavik.intelligenceportal.utils.decodeimage.FileBytesReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * 图片缓存
 * 
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private static final String TAG = "BitmapCache";
	private static final boolean DEBUG = true;

	BitmapManager mBitmapManage;

	/**
	 * Capacity is in bytes because sizeOf returns row bytes times height.
	 */
	private LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(
			10 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

		// LruCache calls this on eviction and also when put replaces a key, so replaced bitmaps
		// reach the soft map as well.
		@Override
		protected void entryRemoved(boolean evicted, String key,
				Bitmap oldValue, Bitmap newValue) {
			// 硬引用缓存区满，将一个最不经常使用的oldvalue推入到软引用缓存区
			sSoftBitmapCache.put(key, new SoftReference<Bitmap>(oldValue));
		}
	};

	private String imageType = "";

	/** 软引用缓存区 **/
	LinkedHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache =

	new LinkedHashMap<String, SoftReference<Bitmap>>(SOFT_CACHE_CAPACITY,
			.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		public SoftReference<Bitmap> put(String key,
				SoftReference<Bitmap> value) {

			return super.put(key, value);

		}

		// The map is in access order (third constructor argument true), so this drops the least
		// recently read entry once it holds more than 40.
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, SoftReference<Bitmap>> eldest) {
			return size() > SOFT_CACHE_CAPACITY;
		}

	};

	/**
	 * Used in the field initializer above; as a compile-time constant it is already set when that
	 * initializer runs.
	 */
	private static final int SOFT_CACHE_CAPACITY = 40;

	// 增加在文件系统中缓存下应该的图片

	String path = StoragePaths.getRootDir() + File.separator
			+ "intel_image";
	File dir = new File(path);

	public BitmapCache() {
		if (!dir.exists()) {
			dir.mkdirs();
		}

	}

	/**
	 * 闪屏界面图片是否需加密标志
	 */
	boolean isNeedEncrypt;

	public boolean isNeedEncrypt() {
		return isNeedEncrypt;
	}

	public void setNeedEncrypt(boolean isNeedEncrypt) {
		this.isNeedEncrypt = isNeedEncrypt;
	}

	private Context context;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
		// BitmapManager is created only here, so mBitmapManage stays null until setContext is
		// called.
		mBitmapManage = new BitmapManager(context);

	}

	/**
	 * Recomputes the directory in case the storage root has changed, and resets the encryption
	 * flag and key suffix to defaults.
	 */
	public void init() {
		path = StoragePaths.getRootDir() + File.separator
				+ "intel_image";
		dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		isNeedEncrypt = false;
		imageType = "";

	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	@Override
	public Bitmap getBitmap(String url) {
		// The same URL with different imageType values is cached and stored as separate entries.
		url = url + imageType;
		synchronized (mCache) {
			if (mCache.get(url) != null) {
				return mCache.get(url);
			}
		}
		// A soft reference may already be cleared by GC; then lookup falls through to disk. Disk
		// hits are not promoted back into mCache.
		synchronized (sSoftBitmapCache) {

			SoftReference<Bitmap> bitmapRef = sSoftBitmapCache.get(url);
			if (bitmapRef != null) {
				Bitmap bitmap = bitmapRef.get();
				if (bitmap != null) {
					return bitmap;
				}
			}
		}
		Bitmap bitmap = getLoaclImage(url);

		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		url = url + imageType;
		if (bitmap != null) {

			// Bitmaps over 1 MB pass through CompressBitmap, which returns its input unchanged.
			if (bitmap.getRowBytes() * bitmap.getHeight() > (1024 * 1024)) {

				bitmap = CompressBitmap(bitmap);
				mCache.put(url, bitmap);
			} else {
				mCache.put(url, bitmap);
			}
			CacheLocalImage(url, bitmap);
		}

	}

	public int getImageChcheSize() {
		return mCache.size();

	}

	/**
	 * 文件系统缓存
	 * 
	 * @param url
	 * @param bitmap
	 */

	public void CacheLocalImage(final String url, final Bitmap bitmap) {// Bitmap格式转缓存文件
		// isNeedEncrypt is read when the thread runs, not when this method is called.
		Thread thread = new Thread() {
			@Override
			public void run() {
				// 根据缓存图片的URL生成对应的文件名,从URL后向前搜索出第一个'/'字符后的部份为文件名。
				String filename = url.substring(url.lastIndexOf("/") + 1);

				// Only the part after the last '/' names the file, so URLs sharing that last
				// segment share one file.
				File file = new File(dir, filename);

				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file);
					// Format is chosen by the key's ending, at quality 100; the encrypted branch
					// below then overwrites this file.
					if (url.endsWith("png")) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} else {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					}
					fos.close();
					if (isNeedEncrypt) {

						Bitmap newbitmap = bitmap;

						int oldwidth = newbitmap.getWidth();
						int oldheight = newbitmap.getHeight();
						// Fires when either side exceeds 1500 pixels; the target is half of each
						// side.
						if (oldwidth > 2000 || oldheight > 2000
								|| oldwidth > 1500 || oldheight > 1500) {
							// 缩放并居中裁剪为原尺寸的一半
							int newwidth = newbitmap.getWidth() / 2;
							int newheight = newbitmap.getHeight() / 2;
							float scale;
							if (newbitmap.getWidth() < newbitmap.getHeight()) {
								scale = (float) newwidth / newbitmap.getWidth();
							} else {
								scale = (float) newheight / newbitmap.getHeight();
							}
							Matrix matrix = new Matrix();
							matrix.setScale(scale, scale);
							int deltaX = newbitmap.getWidth() - newwidth;
							int deltaY = newbitmap.getHeight() - newheight;
							if (deltaX >= 0 && deltaY >= 0) {
								float bitmapWidth = newbitmap.getWidth();
								float bitmapHeight = newbitmap.getHeight();
								// Example 3000x2000: the target is 1500x1000. The aspect ratios
								// are equal, so ratio = 1500/3000 = 0.5, and scaling gives exactly
								// 1500x1000 with no crop. A ratio within 0.9 to 1.0 skips scaling
								// and only crops.
								if (bitmapWidth / bitmapHeight > (float) newwidth / newheight) {
									float ratio = newheight / bitmapHeight;
									if (!(ratio < 0.9F) && !(ratio > 1.0F)) {
										matrix = null;
									} else {
										matrix.setScale(ratio, ratio);
									}
								} else {
									float ratio = newwidth / bitmapWidth;
									if (!(ratio < 0.9F) && !(ratio > 1.0F)) {
										matrix = null;
									} else {
										matrix.setScale(ratio, ratio);
									}
								}
								Bitmap scaled;
								if (matrix != null) {
									scaled = Bitmap.createBitmap(newbitmap, 0, 0,
											newbitmap.getWidth(), newbitmap.getHeight(),
											matrix, true);
								} else {
									scaled = newbitmap;
								}
								// Center crop: half of the excess on each axis is trimmed from the
								// left and top.
								int cropX = Math.max(0, scaled.getWidth() - newwidth);
								int cropY = Math.max(0, scaled.getHeight() - newheight);
								Bitmap cropped = Bitmap.createBitmap(scaled, cropX / 2,
										cropY / 2, newwidth, newheight);
								// Only the intermediate copy is recycled, never the caller's
								// bitmap.
								if (scaled != newbitmap) {
									scaled.recycle();
								}
								newbitmap = cropped;
							} else {
								Bitmap target = Bitmap.createBitmap(newwidth, newheight,
										Bitmap.Config.ARGB_8888);
								Canvas canvas = new Canvas(target);
								int srcX = Math.max(0, deltaX / 2);
								int srcY = Math.max(0, deltaY / 2);
								Rect src = new Rect(srcX, srcY,
										Math.min(newwidth, newbitmap.getWidth()) + srcX,
										Math.min(newheight, newbitmap.getHeight()) + srcY);
								int dstX = (newwidth - src.width()) / 2;
								int dstY = (newheight - src.height()) / 2;
								canvas.drawBitmap(newbitmap, src, new Rect(dstX, dstY,
										newwidth - dstX, newheight - dstY), null);
								newbitmap = target;
							}
						}
						// Always re-encoded as PNG regardless of extension. getLoaclImage decrypts
						// with DES under the same key string, so this output must be readable that
						// way.
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						newbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
						byte[] content = ByteEncryptor.encrypt(baos.toByteArray(),
								"www.portal.example");
						String oldPath = file.getPath();

						try {
							// 打开加密后图片文件
							File file2 = new File(oldPath);
							FileOutputStream fos2 = new FileOutputStream(file2);
							fos2.write(content);
							fos2.close();
						} catch (IOException e1) {

						}
					}
					// Requests legacy merge sort for the Arrays.sort in removeCache, whose file
					// timestamps can change while sorting.
					System.setProperty("java.util.Arrays.useLegacyMergeSort",
							"true");
					// Runs after every write, so the directory is trimmed continuously rather than
					// only on a schedule.
					removeCache(dir);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

		thread.start();

	}

	/**
	 * Scans the directory listing for an exact file-name match. Returns null when the file is
	 * absent or when decryption or decoding fails.
	 */
	public Bitmap getLoaclImage(String url) {
		Bitmap resultBitmap = null;
		try {
			String filename = url.substring(url.lastIndexOf("/") + 1);
			File listf = new File(path);
			File[] listFile = listf.listFiles();
			if (listFile != null) {

				int i = 0;
				for (; i < listFile.length; i++) {

					if (filename.equals(listFile[i].getName())) {
						break;
					}
				}
				if (i < listFile.length) {
					if (this.isNeedEncrypt) {
						String path2 = path + File.separator + filename;
						byte[] content = FileBytesReader.readBytes(path2);

						try {
							// DESKeySpec uses the first 8 bytes of the key string; the Cipher uses
							// the provider's default mode and padding for "DES".
							SecureRandom sr = new SecureRandom();
							String KEY_STR = "www.portal.example";
							DESKeySpec dks = new DESKeySpec(KEY_STR.getBytes());
							SecretKeyFactory keyFactory = SecretKeyFactory
									.getInstance("DES");
							SecretKey securekey = keyFactory
									.generateSecret(dks);
							Cipher cipher = Cipher.getInstance("DES");
							cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
							byte[] outputString = cipher.doFinal(content);
							if (outputString.length != 0) {
								resultBitmap = BitmapFactoryInstrumentation
										.decodeByteArray(outputString, 0,
												outputString.length);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						File file = new File(listf, filename);
						// Touching the timestamp marks the file as recently used for removeCache
						// and CleanExpiredCache; encrypted reads do not touch it.
						file.setLastModified(System.currentTimeMillis());
						String localPath2 = path + File.separator + filename;
						resultBitmap = BitmapFactoryInstrumentation
								.decodeFile(localPath2);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBitmap;

	}

	/**
	 * 
	 * 周期性清理缓存设定清理N天前的缓存
	 * 
	 * @param numDays
	 */
	public void CleanExpiredCache(Integer numDays) {

		// The cutoff is now minus numDays, e.g. 7 deletes files last modified more than a week
		// ago.
		Calendar curDate = Calendar.getInstance();
		curDate.setTime(new Date());
		curDate.add(Calendar.DAY_OF_MONTH, -numDays);
		Date DaysAgo = curDate.getTime();

		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {

			File file = files[i];
			if (file.lastModified() < DaysAgo.getTime()) {
				file.delete();
			}
		}
	}

	/**
	 * 当缓存文件总大小大于10M或SD卡剩余空间不足100M时,删除最久未修改的约40%缓存文件
	 */
	final void removeCache(File dir) {
		// Files are removed when the directory holds over 10 MB or the SD card has under 100 MB
		// free.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize += files[i].length();
		}

		if ((dirSize / 1024f / 1024f > 10 || 100f > freeSpaceOnSd())
				&& files.length != 0) {

			// Removes floor(0.4 * n) + 1 files, e.g. 10 files gives 5 and 1 file gives 1.
			int removeFactor = (int) ((0.4 * files.length) + 1);

			// FileLastModifSort puts the oldest first, so the least recently written or read files
			// go.
			Arrays.sort(files, new FileLastModifSort());

			for (int i = 0; i < removeFactor; i++) {
				files[i].delete();
			}
		}
	}

	/**
	 * Free space in MB is available blocks times block size: 51200 blocks of 4096 bytes give 200.
	 */
	private float freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = stat.getBlockSize();
		return (long) stat.getAvailableBlocks()
				* (blockSize / 1024f / 1024f);

	}

	public Bitmap CompressBitmap(Bitmap bitmap) {
		Log.v(TAG, "CompressBitmap(bitmap)"
				+ bitmap.getRowBytes() * bitmap.getHeight());
		return bitmap;
	}

}
