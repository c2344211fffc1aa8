/*
 * Counts photos and videos still waiting for auto-backup and reads and writes backup metadata
 * stored through ActionDB. The "album" and "video" metadata keys hold comma-separated folder lists
 * that both counting paths read. The need-backup counters walk those folders on disk and ask
 * ActionDB whether each file was already auto-uploaded. countNotSend instead queries MediaStore,
 * and allFolder and chooseBackUpItem group the rows by bucket while leaving out files inside the
 * listed folders. The remaining methods store counts and times as strings under caller keys and
 * read them back with defaults.
 */
package com.galnovik.android.melridex.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.model.Details;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackupUtils {
	
	/**
	 * 获取需要自动备份的照片数量
	 */
	public static int getImageNeedBackCount(Context context) {
		int fileNeedBackCount = 0;
		String backUpNames = ActionDB.getBackUpMeta(context, "album");
		// A missing "album" entry means no folders are configured, so the count stays 0.
		if (backUpNames != null){ // sd卡下的指定文件
			// Each comma-separated entry is treated as one folder path to scan.
			String imageBackUpPathArray[] = backUpNames.split(",");
			if (imageBackUpPathArray != null){
				for (int i = 0; i < imageBackUpPathArray.length; i++) { 
					File localFile = new File(imageBackUpPathArray[i]);
					// The "bt_jpg" type is passed on to Utils.getFilesForLocal, which returns the
					// files found for this folder.
					List<Details> list = Utils.getFilesForLocal(context, localFile, "bt_jpg");
					for (Details details : list) { // 获取所有图片文件
						// A file counts as pending only when the auto-upload lookup for its full
						// path and the image upload type, converted by Integer.valueOf, equals 0;
						// a non-numeric result would throw NumberFormatException out of this
						// method.
						if(Integer.valueOf(ActionDB.queryAutoBackUpExist(context, details.getObjectPath(), 
								MelridexConst.UPLOAD_TYPE_AUTO_UPLOAD_IMAGE)) == 0) {
							fileNeedBackCount++;
						}
					}
				}
			}
		}
		return fileNeedBackCount;
	}
	
	/**
	 * 获取需要自动备份的视频数量
	 */
	public static int getVideoNeedBackCount(Context context) {
		// Same scan as the image counter, but with the "video" folder list, the "bt_avi" type and
		// the video upload type.
		int fileNeedBackCount = 0;
		String backUpNames = ActionDB.getBackUpMeta(context, "video");
		if (backUpNames != null){
			String imageBackUpPathArray[] = backUpNames.split(",");
			if (imageBackUpPathArray != null){
				for (int i = 0; i < imageBackUpPathArray.length; i++) { 
					File localFile = new File(imageBackUpPathArray[i]);
					List<Details> list = Utils.getFilesForLocal(context, localFile, "bt_avi");
					for (Details details : list) { // 获取所有视频文件
						if(Integer.valueOf(ActionDB.queryAutoBackUpExist(context, details.getObjectPath(), 
								MelridexConst.UPLOAD_TYPE_AUTO_UPLOAD_VIDEO)) == 0) {
							fileNeedBackCount++;
						}
					}
				}
			}
		}
		return fileNeedBackCount;
	}
	
	/**
	 * 获取自动备份的图片照片数量
	 * @param context
	 * @return
	 */
	public static Integer getBackupImageCount(Context context) {
		String count = ActionDB.getBackUpMeta(context, MelridexConst.AUTO_BACKUP_IMAGE_COUNT);
		// A missing entry reads as 0; a stored value that is not a whole number makes
		// Integer.valueOf throw NumberFormatException.
		return count == null ? 0 : Integer.valueOf(count);
	}
	
	/**
	 * 设置自动备份图片数量
	 * @param context
	 * @param count
	 */
	public static void setBackupImageCount(Context context, Integer count) {
		// The count is stored as its decimal text, so 12 becomes "12", which getBackupImageCount
		// parses back.
		ActionDB.updateBackUpMeta(context, MelridexConst.AUTO_BACKUP_IMAGE_COUNT, String.valueOf(count));
	}
	
	/**
	 * 获取自动备份的视频数量
	 * @param context
	 * @return
	 */
	public static Integer getBackupVideoCount(Context context) {
		String count = ActionDB.getBackUpMeta(context, MelridexConst.AUTO_BACKUP_VIDEO_COUNT);
		return count == null ? 0 : Integer.valueOf(count);
	}
	
	/**
	 * 设置自动备份视频数量
	 * @param context
	 * @param count
	 */
	public static void setBackupVideoCount(Context context, Integer count) {
		ActionDB.updateBackUpMeta(context, MelridexConst.AUTO_BACKUP_VIDEO_COUNT, String.valueOf(count));
	}
	
	/**
	 * 设置自动备份最近时间
	 * @param context
	 * @param key
	 */
	public static void setBackupRecentTime(Context context, String key) {
		// Stamps the current moment in the device's default time zone as "yyyy-MM-dd HH:mm:ss";
		// getBackupMetaKeyRecentTime depends on the date filling the first ten characters.
		long currentTime = new Date().getTime(); // 当前时间的毫秒值
		String time = DateUtils.formateDate(currentTime, "yyyy-MM-dd HH:mm:ss");
		ActionDB.updateBackUpMeta(context, key, time);
	}
	
	/**
	 * General form of the image and video count setters, storing the count's text under any key
	 * the caller names.
	 */
	public static void setBackupCount(Context context, String key, Integer count) {
		ActionDB.updateBackUpMeta(context, key, String.valueOf(count));
	}
	
	/**
	 * 获取某条自动备份的值
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getBackupMetaKey(Context context, String key) {
		return ActionDB.getBackUpMeta(context, key);
	}
	
	/**
	 * 获取已备份的图片或者视频个数
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getBackupMetaKeyCount(Context context, String key) {
		String count = ActionDB.getBackUpMeta(context, key);
		// Unlike getBackupImageCount, the value stays text, and a missing entry becomes the string
		// "0".
		return count == null ? "0" : count;
	}
	
	/**
	 * 获取图片或者视频备份日期
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getBackupMetaKeyRecentTime(Context context, String key) {
		String time = ActionDB.getBackUpMeta(context, key);
		// Keeps the first ten characters, which for a value written by setBackupRecentTime is the
		// yyyy-MM-dd part; a stored value shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		return time == null ? null : time.substring(0, 10);
	}
	
	/**
	 * 获取图片或者视频备份时间
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getBackupMetaKeyRecentTimeComplete(Context context, String key) {
		String time = ActionDB.getBackUpMeta(context, key);
		return time == null ? null : time;
	}

	// 获取未备份的图片、视频的个数
	public static Integer countNotSend(Context context, boolean isImage) {
		// A null context skips all work and returns 0.
		Integer itemCount = 0;
		if (context != null) {
			Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String metaName = "album";
			if (!isImage) {
				uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				metaName = "video";
			}

			String backUpNames = BackupUtils.getBackupMetaKey(context, metaName);
			if (backUpNames == null) {
				// With no folder list, splitting "" yields a single empty entry, so no folder is
				// excluded.
				backUpNames = "";
			}
			String[] backUpItemNames = backUpNames.split(",");
			Cursor mCursor = null;
			try {
				// Asks for every column of every image or video row; allFolder reads the path and
				// bucket columns from them.
				mCursor = context.getContentResolver().query(uri, null, null, null, null);

				// allFolder has already dropped rows whose parent folder is in the backup list.
				Map<String, Integer> allItems = allFolder(mCursor, backUpItemNames, isImage);

				if (null != allItems) {
					List<String> allKeys = new ArrayList<>(allItems.keySet());
					// Removes only keys exactly equal to a listed entry; keys have the form
					// "bucketName|bucketId".
					allKeys.removeAll(Arrays.asList(backUpItemNames));

					for (String key : allKeys) {
						// Sums the per-bucket counts, for example buckets with 3 and 5 files give
						// 8.
						itemCount += allItems.get(key);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != mCursor) {
					// The cursor is closed on every path once the query has returned one.
					mCursor.close();
				}
			}
		}
		return itemCount;
	}

	public static Map<String, Integer> allFolder(final Cursor mCursor, String[] backUpItemNames, boolean isImage) {
		// Maps "bucketDisplayName|bucketId" to a file count; three photos in bucket "Camera" with
		// id 42 end as {"Camera|42": 3}.
		Map<String, Integer> allItems = new HashMap<>();
		if (mCursor.moveToFirst()) {
			do {
				// The Images column names are used for image and video rows alike.
				String filePath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

				String folderName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
				String folderPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));

				// In a do-while, continue jumps to the loop test, so moveToNext still runs and the
				// loop cannot stall on a skipped row.
				if (filePath == null) { // 过滤掉不存在的文件,->带拍摄信息的第三方图片
					continue;
				}

				File f = new File(filePath);
				// Rows whose file is gone from storage are not counted.
				if (!f.exists()) { // 过滤掉删除文件,->无内容的第三方图片
					continue;
				}

				if (chooseBackUpItem(filePath, backUpItemNames)) { // 过滤掉自动备份的相册
					continue;
				}

				String key = folderName + "|" + folderPath;
				if (allItems.containsKey(key)) {
					// Removing returns the old count, which is put back plus one.
					allItems.put(key, allItems.remove(key) + 1); // 图片个数递增
				} else {
					allItems.put(key, 1);
				}
			} while (mCursor.moveToNext());
		}
		return allItems;
	}

	public static boolean chooseBackUpItem(String fullPath, String[] backUpItemNames) {
		// A file is excluded when its parent folder matches any listed entry ignoring case; a null
		// list excludes nothing.
		String folderPath = PathUtils.getParentPath(fullPath);
		if (backUpItemNames != null) {
			for (String item : backUpItemNames) { // 过滤掉自动备份的相册
				if (folderPath.equalsIgnoreCase(item)) {
					return true;
				}
			}
		}
		return false;
	}
}
