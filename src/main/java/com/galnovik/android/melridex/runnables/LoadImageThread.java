/*
 * Runs as a background thread that downloads a 128x128 JPEG thumbnail of the remote path into the
 * local file outPath, decodes and shrinks it, and stores it in MelridexContext.imageCache under
 * the lower-cased remote path. run() waits one second, calls callApi, and on success passes the
 * bitmap to imageLoaded, which is empty here. On failure the local file is deleted and null is
 * stored under the same key. loadImageFromFile and WriteFileEx both write to the shared imageCache
 * and return what it then holds.
 */
package com.galnovik.android.melridex.runnables;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.http.MelridexDownload;
import com.galnovik.android.melridex.interf.LoadImageCallback;
import com.galnovik.android.melridex.util.MLog;
import com.galnovik.android.melridex.util.Utils;
import com.melridex.client.ProgressListener;
import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LoadImageThread extends Thread implements LoadImageCallback {
	private Context context;
	private String path;
	private String outPath;
	private boolean isShelf = false;
	int position;

	public LoadImageThread(Context context, String path, String outPath, boolean isShelf,
			int position) {
		super();
		this.context = context;
		this.path = path;
		this.outPath = outPath;
		this.isShelf = isShelf;
		this.position = position;

	}

	@Override
	public void run() {
		MLog.d(LoadImageThread.class.getSimpleName(), "start LoadImageThread ");
		boolean flag = false;
		try {
			// An interrupt during this wait, or any exception from callApi, leaves flag false and
			// sends control to the cleanup branch.
			Thread.sleep(1000);
			flag = this.callApi();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (MelridexException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (flag) {
			Bitmap bitmap = this.loadImageFromFile(outPath);
			imageLoaded(bitmap, position);
		} else {
			Utils.toDelSysFile(outPath);
			// Lower-casing makes "/Pics/A.JPG" and "/pics/a.jpg" share one cache entry.
			String key = path.toLowerCase();
			MelridexContext.imageCache.put(key, null);
		}

	}

	private boolean callApi() throws IOException, MelridexException, InterruptedException {
		// 判断文件是否存在
		File file = new File(outPath);
		if (!file.exists()) {
			file.createNewFile();
		}
		OutputStream os;
		// If the output file cannot be opened, false is returned and run deletes the file.
		// Exceptions from getThumbnail instead reach run's catch blocks, after the finally has
		// closed the stream.
		try {
			os = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// Progress callbacks are ignored.
		ProgressListener mListener = new ProgressListener() {
			@Override
			public void onProgress(long bytes, long length, long rest) {

			}
		};
		try {
			MelridexContext.mApi.getThumbnail(path, os, MelridexAPI.ThumbSize.ICON_128x128,
					MelridexAPI.ThumbFormat.JPEG, mListener);
		} finally {
			os.close();
		}
		return true;
	}

	@SuppressWarnings("unused")
	private void forUrl() {
		MLog.d(LoadImageThread.class.getSimpleName(), " LoadImageThread url = " + outPath);
		// No separator is placed between the user SD path and ".ebox", and outPath is used as the
		// file name under icon.
		final String targetFile = MelridexContext.mSystemInfo.getUserSdPath() + ".ebox"
				+ File.separator + "icon" + File.separator + outPath;
		File file = new File(targetFile);
		MelridexDownload sd = new MelridexDownload(context, outPath, file) {

			@Override
			public void reSuccess(boolean result) {
				imageLoaded(loadImageFromFile(targetFile), position);
			}

			@Override
			public void reProgress(int pos, int max, String msg) {

			}
		};
	}

	final Bitmap loadImageFromFile(String filePath) {
		Bitmap bitmap = null;

		try {
			InputStream stream = new FileInputStream(filePath);

			bitmap = BitmapFactoryInstrumentation.decodeStream(stream);
			stream.close();

			if (bitmap != null) {

				// Icons are resized to a 48-pixel square, or to 80 pixels when the display is
				// HVGA.
				int size = 48;

				if (MelridexContext.mSystemInfo.getDisplay() == MelridexConst.HVGA)
					size = 80;

				bitmap = Utils.getResizeImage(bitmap, size, size);
			}
		} catch (FileNotFoundException e) {
			MLog.e(LoadImageThread.class.getSimpleName(), " LoadImageThread error: "
					+ (e.getMessage() == null ? "none error message" : e.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			MLog.e(LoadImageThread.class.getSimpleName(), " LoadImageThread error: "
					+ (e.getMessage() == null ? "none error message" : e.getMessage()));
			e.printStackTrace();
		}

		String key = path.toLowerCase();
		MelridexContext.imageCache.put(key, bitmap);
		System.gc();

		// The result is read back from the cache rather than taken from the local bitmap, and a
		// failed decode stores null there as well.
		return MelridexContext.imageCache.get(key);
	}

	public Bitmap WriteFileEx(String filePath) {
		Bitmap final_bmp = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			BitmapFactoryInstrumentation.decodeFile(filePath, options);
			double zoom;
			int final_width, final_height, reference_size;

			reference_size = 48;
			if (MelridexContext.mSystemInfo.getDisplay() == MelridexConst.HVGA)
				reference_size = 72;

			if (options.outWidth > options.outHeight) {
				// Both operands are ints, so the quotient is truncated before it is widened. A
				// 200x100 image with reference 48 gives zoom 4, a final size of 48x25 and
				// inSampleSize 5.
				zoom = options.outWidth / reference_size;
				final_width = reference_size;
				final_height = (int) (options.outHeight / zoom);
			} else {
				zoom = options.outHeight / reference_size;
				final_height = reference_size;
				final_width = (int) (options.outWidth / zoom);

			}
			options = new BitmapFactory.Options();
			options.inSampleSize = (int) zoom + 1;
			options.inJustDecodeBounds = false;
			options.outHeight = final_height;
			options.outWidth = final_width;
			final_bmp = BitmapFactoryInstrumentation.decodeFile(filePath, options);
			if (final_bmp != null) {
				File file = new File(filePath);
				OutputStream fout = new FileOutputStream(file);

				// The subsampled bitmap overwrites the source file as a JPEG at quality 100.
				final_bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				fout.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		String key = path.toLowerCase();
		MelridexContext.imageCache.put(key, final_bmp);
		System.gc();

		return MelridexContext.imageCache.get(key);
	}

	@Override
	public void imageLoaded(Bitmap img, int callbackObj) {

	}

}
