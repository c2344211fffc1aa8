/*
 * File helpers for recursive deletion, size totals, listing a tree newest first as Details items,
 * and writing or appending text. Recursive listing collects paths into the public static fileList
 * shared by every caller; listFile appends to it and returns it, so it must be cleared before each
 * fresh listing, as getFileListByUpdated does. Failures are reported through return values and
 * logs instead of exceptions.
 */
package com.galnovik.android.melridex.util;

import android.content.Context;
import android.util.Log;

import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.model.Details;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileUtils {
	private static final String TAG = FileUtils.class.getName();

	/**
	 * 递归删除 可以用于文件和文件夹 recursive(递归) delete(删除) recursion(递归)
	 * 
	 * @param file
	 *            要删除的根目录
	 */
	public static void recursionDelete(File file) {
		// The result of delete is ignored, so a failed deletion passes silently.
		if (file.isFile()) {
			file.delete();
			return;// 改代码下面相当于else 如果是文件就不会执行下面代码
		}
		if (file.isDirectory()) {
			File[] fileList = file.listFiles();
			// A null listing, from an unreadable folder or an I/O error, is treated like an empty
			// folder and deletion is tried at once.
			if (fileList == null || fileList.length == 0) {
				file.delete();// 如果是空文件夹 那么递归进来后直接删除
				return;
			}
			// 删除一个有文件的文件夹的话，那么递归删除文件夹里面的内容
			for (int i = 0; i < fileList.length; i++) {
				// Children go first because a folder can only be deleted once it is empty.
				recursionDelete(fileList[i]);
			}
			file.delete();
		}
	}

	public static long getSize(File f) {
		long size = 0;
		// A missing path counts as 0 and prints a notice to standard output.
		if (f.exists()) {
			if (f.isFile()) {
				return f.length();
			} else {
				File flist[] = f.listFiles();
				// An unreadable folder adds nothing to the total.
				if (flist == null) {
					return size;
				}
				for (File fil : flist) {
					size = size + getSize(fil);
				}
				return size;
			}
		} else {
			System.out.println("文件或者文件夹不存在，请检查路径是否正确！");
			return 0;
		}
	}

	/**
	 * Accumulator filled by listFile and shared by all callers.
	 */
	public static List<String> fileList = new ArrayList<String>();

	/**
	 * 获取本地目录下的所有文件按照最后更新时间进行排序
	 * 
	 * @param context
	 * @param currentFile
	 * @return
	 */
	public static ArrayList<Details> getFileListByUpdated(Context context, File currentFile) {
		ArrayList<Details> filelists = new ArrayList<Details>();
		if (currentFile.exists()) {
			// Cleared before listing so paths from an earlier walk do not mix in.
			fileList.clear(); // 清空缓存列表
			List<String> allFiles = getListFiles(currentFile.getPath(), null, true);
			File[] array = new File[allFiles.size()];

			for (int i = 0; i < array.length; i++) {
				array[i] = new File(allFiles.get(i));
			}

			// The paths are already copied into the array, so the shared list is emptied again.
			fileList.clear(); // 清空缓存列表

			Arrays.sort(array, new CompratorByLastModified()); // 根据文件最后修改时间由近到远排序

			for (int i = 0; i < array.length; i++) {
				File fileItem = array[i];

				// Hidden folders reach the list as single paths, so anything that is not a plain
				// file is skipped.
				if (!fileItem.isFile()) {
					continue;
				}

				String path = fileItem.getAbsolutePath();
				Details details = new Details();
				details.setFileType(0L);
				String name = fileItem.getName();
				details.setName(name);
				// The relative path is set only when the file lies under the user's SD path;
				// otherwise it stays unset.
				if (path.startsWith(MelridexContext.mSystemInfo.getUserSdPath())) {
					details.setPath(path.substring(MelridexContext.mSystemInfo.getUserSdPath().length()));
				}
				details.setObjectPath(path);// 对象id
				details.setSize(fileItem.length()); // 文件大小
				// 以下为界面展示需要的属性，需要根据实际情况调整
				details.setIcon(Utils.getDetailsIcon(context, name));
				// A thumbnail id of -1 means no thumbnail was found, which the exists flag
				// records.
				int image_id = ThumbnailUtil.getImageThumbnailId(context, context.getContentResolver(), path);
				details.setThumbnail(image_id + "");
				details.setSuccess(true); // 是否已经同步的标识
				details.setThumbExists(image_id != -1);
				details.setModifyTime(fileItem.lastModified());
				filelists.add(details);
			}
		}
		return filelists;
	}

	static class CompratorByLastModified implements Comparator<File> {
		public int compare(File file, File newFile) {
			// A positive difference means the first file is newer, so it sorts first; times 2000
			// and 1000 give -1.
			long diff = file.lastModified() - newFile.lastModified();
			if (diff > 0)
				return -1;
			else if (diff == 0)
				return 0;
			else
				return 1;
		}

		public boolean equals(Object object) {
			return true;
		}
	}

	/**
	 * 递归列出所有文件
	 * 
	 * @param dir
	 *            dir是文件夹
	 * @param fileType
	 *            所要查询文件的后缀名
	 * @param rec
	 *            是否递归列举
	 * @return
	 */
	public static List<String> getListFiles(String dir, String fileType, boolean rec) {
		File dirFile = new File(dir);

		return listFile(dirFile, fileType, rec);
	}

	public static List<String> listFile(File dir, String fileType, boolean rec) {
		// Descends only when rec is true and the folder is not hidden; otherwise the path itself
		// is added, folders included.
		if (dir.isDirectory() && rec && !dir.isHidden()) {
			File[] allfiles = dir.listFiles();
			if (allfiles == null) {
				// An unreadable folder contributes nothing and the accumulator is returned as it
				// stands.
				return fileList;
			}
			for (int i = 0; i < allfiles.length; i++) {
				listFile(allfiles[i], fileType, rec);
			}
		} else {
			String path = dir.getAbsolutePath();
			if (fileType != null) {
				String fileType2 = "";
				// The extension is compared without its dot and with case, so "txt" matches
				// "/a/b.txt" but not "/a/b.TXT".
				int typeIndex = path.lastIndexOf(".");
				if (typeIndex != -1)
					fileType2 = path.substring(typeIndex + 1, path.length());
				if (fileType2.equals(fileType))
					fileList.add(path);
			} else
				fileList.add(path);
		}
		return fileList;
	}

	/**
	 * 简单的文件名称合法化检验,长度1到255.
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean isValidFileName(String fileName) {
		// Accepts 1 to 255 characters, none of them \ / : * ? " < > or |; "a:b" fails, and a null
		// name throws NullPointerException.
		String validPatten = "^[^\\\\\\/\\:\\*\\?\\\"\\<\\>\\|\\\"]{1,255}$";
		return fileName.matches(validPatten);
	}

	/**
	 * 写文件
	 * 
	 * @param resultpath	该字符串要写入文件的路径
	 * @param data	写入文件的内容字符串
	 * @return
	 */
	public static boolean writeToFile(String resultpath,String data){
		boolean res=false;
		BufferedOutputStream bw = null;
		try {
			// FileOutputStream replaces any existing content of the file.
			bw = new BufferedOutputStream(new FileOutputStream(new File(resultpath)));
			// The text is encoded with the platform's default charset.
			bw.write(data.getBytes());
			bw.close();// 关闭
			res = true;
		} catch (FileNotFoundException e) {
			Log.e(TAG, "错误消息是:" + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG, "错误消息是:" + e.getMessage());
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					Log.e(TAG, "错误消息是:" + e.getMessage());
				}
			}
		}
		return res;
	}
	
	public static boolean writeToFileEnd(String resultpath, String resultString)
	{
		RandomAccessFile randomFile = null;
		boolean ret = true;
		try {
			File saveFile = new File(resultpath);
			if(!saveFile.getParentFile().exists())
			{
				// Missing parent folders are created before the file is opened.
				saveFile.getParentFile().mkdirs();
			}
			// Mode "rws" creates the file if absent and writes content and metadata through to
			// storage on each write.
			randomFile = new RandomAccessFile(saveFile, "rws");
			// 将写文件指针移到文件尾。
			randomFile.seek(randomFile.length());
			// The text is written as UTF-8 bytes, so Chinese and other characters are kept whole.
			randomFile.write(resultString.getBytes("UTF-8"));
			randomFile.close();
		} catch (FileNotFoundException e) {
			// Failures set the result to false instead of propagating.
			ret = false;
			e.printStackTrace();
		} catch (IOException e) {
			ret = false;
			e.printStackTrace();
		} finally {
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
}
