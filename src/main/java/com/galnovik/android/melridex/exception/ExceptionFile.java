/*
 * Writes, appends and reads an error.log file whose path is the configured store path plus
 * "error.log". Every method that touches the file first returns quietly when no store path is set,
 * and any I/O exception is only printed, never rethrown. getInstance lazily creates one shared
 * instance, though the public constructor still allows more.
 */
package com.galnovik.android.melridex.exception;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class ExceptionFile {

	private static ExceptionFile m_ExceptionFile = null;

	private String m_StorePath;
	private static final String CRASH_REPORTER_EXTENSION = ".log";
	private static final String CRASH_REPORTER_NAME = "error";

	public ExceptionFile() {
	}

	public static synchronized ExceptionFile getInstance() {
		if (m_ExceptionFile == null) {
			m_ExceptionFile = new ExceptionFile();
		}
		return m_ExceptionFile;
	}

	
	/**
	 * 配置存储位置
	 * @param storepath
	 */
	public void setStorePath(String storepath) {
		m_StorePath = storepath;
	}
	
	/**
	 * 获取存储位置
	 * @return
	 */
	public String getStorePath(){
		// Plain concatenation, so the store path needs a trailing separator: "/data/app/" gives
		// "/data/app/error.log".
		return m_StorePath + CRASH_REPORTER_NAME + CRASH_REPORTER_EXTENSION;
	}

	/**
	 * 将error.log文件读取到properties对象
	 * @return
	 */	
	public Properties loadErrorFile() {
		if (m_StorePath == null) {
			return null;
		}
		Properties _properties = new Properties();
		try {
			FileInputStream _in = new FileInputStream(m_StorePath + CRASH_REPORTER_NAME + CRASH_REPORTER_EXTENSION);
			try {
				// If the file is missing, the exception is printed and an empty Properties is
				// returned, unlike the null returned when no path is set.
				_properties.load(_in);
			} finally {
				_in.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return _properties;
	}
	
	/**
	 * 保存properties对象作为error.log文件
	 * @param propErrorFile
	 */
	public void saveErrorFile(Properties propErrorFile) {

		if (m_StorePath == null) {
			return;
		}

		try {
			// Opened in append mode, so each save adds another properties block, with its own
			// timestamp comment line, after the existing contents.
			FileOutputStream _trace = new FileOutputStream(m_StorePath + CRASH_REPORTER_NAME + CRASH_REPORTER_EXTENSION, true);
			propErrorFile.store(_trace, null);
			_trace.flush();
			_trace.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void writeErrorFile(byte[] arg) {
		if (m_StorePath == null) {
			return;
		}
		try {
			FileOutputStream _trace = new FileOutputStream(m_StorePath + CRASH_REPORTER_NAME + CRASH_REPORTER_EXTENSION, true);
			// The timestamp uses local time to the second and is followed by an "ERROR - " marker.
			Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String error = formatter.format(new Date()).toString() + ": "
					+ "ERROR - ";
			_trace.write(error.getBytes());
			// The bytes are written as given with no newline added, so callers supply their own
			// line breaks.
			_trace.write(arg);
			_trace.flush();
			_trace.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void writeErrorFile(String arg) {
		if (m_StorePath == null) {
			return;
		}
		try {
			FileOutputStream _trace = new FileOutputStream(m_StorePath+ CRASH_REPORTER_NAME + CRASH_REPORTER_EXTENSION, true);
			Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Unlike the byte overload, no "ERROR - " marker follows the timestamp.
			String error = formatter.format(new Date()).toString() + ": ";
			_trace.write(error.getBytes());
			// getBytes uses the platform default charset.
			_trace.write(arg.getBytes());
			_trace.flush();
			_trace.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * 判断文件是否存在
	 * @return
	 */
	public boolean fileIsExists() {
		// Checks the store path itself rather than error.log; getCrashReportFiles checks the log
		// file.
		return (m_StorePath != null && new File(m_StorePath).exists());
	}

	/**
	 * 获取log文件的名称
	 * @return
	 */
	public String getCrashReportFiles(Context context) {
		// Returns the full log path only when that file exists, otherwise null.
		String path=getStorePath();
		File fls=new File(path);
		if(!fls.exists())
			return null;
		return path;
	}
}
