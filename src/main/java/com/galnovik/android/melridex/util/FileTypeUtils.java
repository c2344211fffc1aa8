/*
 * Decides a file's kind only from the text after the last dot of its path, compared without regard
 * to case against fixed extension lists. Null or empty paths are never matched, and the file's
 * content is never read.
 */
package com.galnovik.android.melridex.util;

import android.annotation.SuppressLint;

public class FileTypeUtils {
    /**
     * @param absPath
     *            文件绝对路径
     * @return
     * @Purpose：判断文件为图片格式
     */
    public static boolean checkIsImage(String absPath) {
        if (absPath == null || "".equals(absPath)) {
            return false;
        }

        // With no dot, lastIndexOf gives -1, so the whole path becomes the extension and matches
        // nothing; "/a/photo.JPG" yields "jpg" and is an image.
        String extension = absPath.substring(absPath.lastIndexOf(".") + 1, absPath.length()).toLowerCase();
        String types[] = new String[] { "jpeg","jpg", "bmp","gif", "ico", "png","jiff", "tif", "tiff", "cpx", "dwg", "eps", "pm5" };
        for (int i = 0; i < types.length; i++) {
            if (types[i].equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param absPath
     *            文件绝对路径
     * @return
     * @Purpose：判断文件为可编辑文件
     */
    @SuppressLint("DefaultLocale")
	public static boolean checkCanOfficeEdit(String absPath) {
        if (absPath == null || "".equals(absPath)) {
            return false;
        }
        // A dot in a folder name but not in the file name gives a suffix like "b/file" for
        // "/a.b/file", which matches no type.
        String suffix = absPath.substring(absPath.lastIndexOf(".") + 1, absPath.length()).toLowerCase();
        String types[] = new String[] { "txt", "doc", "docx", "ppt", "pptx", "xls", "xlsx" };
        boolean isExist = false;
        for (int j = 0; j < types.length; j++) {
            String type = types[j];
            if (suffix.equalsIgnoreCase(type)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * @param absPath
     *            文件绝对路径
     * @return
     * @Purpose：判断文件为PDF文件
     */
    @SuppressLint("DefaultLocale")
	public static boolean checkIsPdf(String absPath) {
        if (absPath == null || "".equals(absPath)) {
            return false;
        }
        // Same suffix rule as the other checks, accepting only "pdf".
        String suffix = absPath.substring(absPath.lastIndexOf(".") + 1,
                absPath.length()).toLowerCase();
        String types[] = new String[] { "pdf" };
        boolean isExist = false;
        for (int j = 0; j < types.length; j++) {
            String type = types[j];
            if (suffix.equalsIgnoreCase(type)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * @return 空的Mime类型
     */
    public static String mimeContentType() {
        // Always the empty string.
        return "";
    }

}
