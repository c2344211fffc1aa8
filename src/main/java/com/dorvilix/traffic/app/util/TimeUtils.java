/*
 * Formats the current time and converts date strings, building a new SimpleDateFormat on each call
 * so no formatter is shared between threads.
 */
package com.dorvilix.traffic.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	public static String getCurrentSystemTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");

		return simpleDateFormat.format(new Date());
	}

	public static String fromateSystemTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		return simpleDateFormat.format(new Date());
	}

	public static String formateMMDD(String time) {
		// Parses a yyyy-MM-dd prefix and re-emits month and day with Chinese markers plus a
		// trailing space; stays null when parsing fails.
		String destStr = null;
		SimpleDateFormat inSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat outSimpleDateFormat = new SimpleDateFormat("MM月dd日 ");
		try {
			destStr = outSimpleDateFormat.format(inSimpleDateFormat.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return destStr;
	}
}
