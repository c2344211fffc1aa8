/*
 * Fills folder thumbnails for videos. On construction it checks every folder whose path matches,
 * ignoring case, an entry in the comma-separated backup list stored under "video", and sends
 * message 0 to the given handler once per match. setImage draws up to four cached icons with a
 * play overlay, or, when the first icon is missing, hands the folder to loadDrawable. loadDrawable
 * fetches micro video thumbnails from MediaStore on a small, lazily created thread pool and
 * reports the filled icon array through a callback that posts a message to a handler.
 */
package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.model.ThumbnailFolder;
import com.galnovik.android.melridex.util.Utils;

import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VideoFolderAdapter extends ThumbnailFolderAdapter {
	private String[] backupList;
	ThreadPoolExecutor threadPool = null;

	public VideoFolderAdapter(Context context,
			LinkedList<ThumbnailFolder> array, int dev, final Handler handler) {
		super(context, array, dev);
		// A null meta string leaves backupList null and nothing is checked.
		String backupArr = ActionDB.getBackUpMeta(getContext(), "video");

		if (backupArr == null)
			return;
		backupList = backupArr.split(",");

		for (int i = 0; i < this.getCount(); i++) {
			ThumbnailFolder folder = getItem(i);
			// checked and a handler message happen once per matching entry, so a path listed twice
			// repeats both.
			for (int j = 0; j < backupList.length; j++) {
				if (folder.path.equalsIgnoreCase(backupList[j])) {
					checked(i);
					handler.sendMessage(handler.obtainMessage(0));
				}
			}
		}

	}

	@Override
	public void setImage(final ThumbnailFolder folder) {
		// Only icon[0] decides whether the cached set is used; slots 1 to 3 are drawn only when
		// non-null, leaving the views for missing slots untouched.
		if (folder.icon[0] != null) {
			holder.one.setImageDrawable(Utils.makeBmp(context, folder.icon[0], R.drawable.player_play_click));
			if (folder.icon[1] != null) {
			holder.two.setImageDrawable(Utils.makeBmp(context, folder.icon[1], R.drawable.player_play_click));
			}
			if (folder.icon[2] != null) {
				holder.three.setImageDrawable(Utils.makeBmp(context, folder.icon[2], R.drawable.player_play_click));
			}
			if (folder.icon[3] != null) {
				holder.four.setImageDrawable(Utils.makeBmp(context, folder.icon[3], R.drawable.player_play_click));
			}
				
		} else {
			loadDrawable(folder,
					new ThumbnailFolderAdapter.LoadImageCallback() {
						@Override
						public void imageLoaded(Bitmap[] icon) {
							handler.sendMessageAtTime(handler.obtainMessage(0, icon), 500);
						}
					});
		}
	}

	protected void loadDrawable(final ThumbnailFolder imageFolder,
			final LoadImageCallback callback) {
		try {
			// The pool is built on first use with two core threads that may time out after five
			// idle seconds, at most three threads and a queue of ten. Once three threads are busy
			// and ten tasks are queued, execute throws RejectedExecutionException and that folder
			// is not loaded.
			if (threadPool == null) {
				threadPool = new ThreadPoolExecutor(2, 3, 5,
						TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10));
				threadPool.allowCoreThreadTimeOut(true);
			}
			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					int size = imageFolder.tag.size();
					// At most four tags are read, one per icon slot; for example, a folder with 7
					// tags fills icon[0..3] and one with 2 fills icon[0..1].
					int length = size > 4 ? 4 : size;

					for (int i = 0; i < length; i++) {
						// The part of a tag before "::" is read as the MediaStore video id; a tag
						// whose id part is not an integer is skipped and its icon slot keeps its
						// old value.
						String idString = imageFolder.tag.get(i).split("::")[0];
						int arr;

						try {
							arr = Integer.valueOf(idString);
						} catch (Exception e) {
							continue;
						}
						final BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = false; /* 不进行图片抖动处理 */
						options.inPreferredConfig = Bitmap.Config.ARGB_8888; /* 以 ARGB_8888 格式解码 */
						Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(
								context.getContentResolver(), Integer.valueOf(arr),
								MediaStore.Video.Thumbnails.MICRO_KIND, options);
						// A missing thumbnail falls back to the bundled jpg drawable so the slot
						// is not left empty.
						if (null != bitmap) {
							imageFolder.icon[i] = Utils.getResizeImage(bitmap);	
						} else {
							imageFolder.icon[i] = BitmapFactory.decodeResource(context.getResources(), R.drawable.jpg);
						}
					}
					// The callback runs on the pool thread, which is why it posts to a handler
					// rather than touching views.
					callback.imageLoaded(imageFolder.icon);
				}
			});
		} catch (RejectedExecutionException e) {
		} catch (Exception e) {
		}
	}
}
