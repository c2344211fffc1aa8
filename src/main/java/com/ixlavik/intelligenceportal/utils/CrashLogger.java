/*
 * Writes diagnostic records in three ways. logError prints the exception message to standard
 * error, and logInfo appends a timestamped line to a file per type and class. Both write files
 * only when logLevel differs from LEVEL_NONE and external storage is mounted. handleCrash refills
 * the shared static deviceInfo map with the app's version name and code and with the static fields
 * of Build. It then calls writeCrashFile, which joins that map, the exception chain and the
 * description into one report, sends it to LogUtil.forceError and appends it to a timestamped
 * file.
 */
package com.ixlavik.intelligenceportal.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录错误与日志.
 */
public final class CrashLogger {

	/** The time format. */
	static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH-mm-ss");

	/** The device info. */
	private static Map<String, String> deviceInfo = new HashMap<String, String>();
	
	/** 不写日志文件的级别 */
	private static final int LEVEL_NONE = 2;
	/**
	 * logLevel starts at LEVEL_NONE, and logError and logInfo skip all file output while it still
	 * holds that value.
	 */
	private static int logLevel = LEVEL_NONE;
	
	/**
	 * 记录错误.
	 * 
	 * @param ex
	 *            the ex
	 * @param cls
	 *            the cls
	 * @param description
	 *            the debug msg
	 */
	public static void logError(Exception ex, @SuppressWarnings("rawtypes") Class cls,
			String description) {
		StackTraceElement[] elements = ex.getStackTrace();
		// Printed before the level check, so the message reaches standard error even when no file
		// is written.
		System.err.println("--des:---" + description+"msg:"+ex.getMessage());
		if(logLevel != LEVEL_NONE)
		try {

			// Nothing more happens unless external storage reports MEDIA_MOUNTED.
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {

				// The second-resolution timestamp becomes the file name, with hyphens in the time
				// part so the name holds no colon.
				String stime = timeFormat.format(Calendar.getInstance()
						.getTime());

				String spath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String serrLog = spath + "/intelligenceportal/examplecorp/log/error";
				File file = new File(serrLog);
				// The boolean result of mkdirs is not checked, so a directory that could not be
				// made shows up as FileNotFoundException when the writer opens below.
				if (!file.exists()) {
					file.mkdirs();
				}

				serrLog = serrLog + "/" + stime + ".txt";

				File debugfile = new File(serrLog);
				// PrintWriter(File) creates or truncates the file and throws FileNotFoundException
				// if it cannot open it, which the catch prints.
				PrintWriter out = new PrintWriter(debugfile);

				out.append("classname:" + cls.getName() + "\r\n");
				out.append("package:" + cls.getPackage() + "\r\n");
				out.append("description:" + description + "\r\n");
				// The stack trace follows the three header lines, each ended with CRLF.
				ex.printStackTrace(out);
				out.flush();
				out.close();

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录动作日志.
	 * 
	 * @param cls
	 *            the cls
	 * @param description
	 *            the debug msg
	 */
	public static void logInfo(String type,
			@SuppressWarnings("rawtypes") Class cls, String description) {
		// Unlike logError, this method prints nothing to the console either while logLevel equals
		// LEVEL_NONE.
		if(logLevel != LEVEL_NONE){
		System.out.println("--title:---" + type + "content:"
				+ description);
		
		try {

			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {

				String stime = timeFormat.format(Calendar.getInstance()
						.getTime());

				String spath = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String serrLog = spath + "/intelligenceportal/examplecorp/log/log";
				File file = new File(serrLog);
				if (!file.exists()) {
					file.mkdirs();
				}

				// There is one file per type and class name, e.g. type "login" and class a.B give
				// login_a.B_info.txt, so repeated calls add up in the same file.
				serrLog = serrLog + "/" + type + "_" + cls.getName() + "_info"
						+ ".txt";

				File debugfile = new File(serrLog);
				// Append mode keeps earlier lines, and each call adds one line of bracketed time,
				// class, package and description separated by tabs.
				FileWriter out = new FileWriter(debugfile, true);

				out.append("[" + stime + "]");
				out.append("classname:" + cls.getName() + "\t");
				out.append("package:" + cls.getPackage() + "\t");
				out.append("description:" + description + "\r\n");
				out.flush();
				out.close();
			}
		} catch (Exception e) {
			// Any failure, I/O included, is only printed and never reaches the caller.
			e.printStackTrace();
		}
		}
	}

	/**
	 * Error处理.
	 * 
	 * @param ex
	 *            the ex
	 * @param actvity
	 *            the actvity
	 */
	public static void handleCrash(Exception ex,Context actvity, String debugmsg) {
		Context context = actvity;
		try {
			// 获取手机包信息
			PackageManager pm = context.getPackageManager();
			// Cleared first so entries from an earlier call do not stay in this report.
			deviceInfo.clear();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A null versionName is stored as the literal text "null".
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 获取手机型号
		Field[] fields = Build.class.getDeclaredFields();
		// Each field is read with get(null), as a static field. A field that throws is skipped
		// with its trace printed, such as one whose value is null and fails at toString.
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception pe) {
				pe.printStackTrace();
			}
		}

		// 写错误日志文件
		writeCrashFile(ex, debugmsg);
	}

	/**
	 * 写入错误文件.
	 * 
	 * @param ex
	 *            the ex
	 * @return the string
	 */
	private static String writeCrashFile(Throwable ex, String descrption) {

		// One key=value line per deviceInfo entry, in HashMap iteration order, which is
		// unspecified.
		StringBuffer sb = new StringBuffer();

		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			sb.append(entry.getKey() + "=" + entry.getValue() + "\r\n");
		}

		// 输出错误日志
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// printStackTrace already includes the Caused by chain, so this loop prints each cause a
		// second time in full after it.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		// Closing the PrintWriter flushes it into the StringWriter before its text is read.
		printWriter.close();
		sb.append(writer.toString());

		sb.append("\r\n" + "description:" + descrption);

		// The report is sent to LogUtil.forceError before any file work, so it goes out even when
		// storage is absent.
		LogUtil.forceError("ERROR", sb.toString());

		// Returns the crash file name, including when storage is not mounted and nothing was
		// written, or null if writing threw.
		String fileName = null;
		FileOutputStream fos;
		try {
			fileName = "crash_caughted_"
					+ timeFormat.format(Calendar.getInstance().getTime())
					+ ".txt";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/intelligenceportal/log/crash/";
				File dir = new File(path);
				if (!dir.exists())
					dir.mkdirs();
				// Appends to the file, and getBytes uses the platform default charset.
				fos = new FileOutputStream(path + fileName, true);
				fos.write(sb.toString().getBytes());
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fileName = null;
		}
		return fileName;
	}
}
