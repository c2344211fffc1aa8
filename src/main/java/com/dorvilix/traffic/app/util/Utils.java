/*
 * Collects static helpers with no shared fields: ID and random-string generation, number and date
 * formatting, screen and package queries, phone-number masking and checks, a cache-size walk, view
 * snapshots and reading a MAC address from network interface files. Several methods read from a
 * Context the caller supplies, and each formatting call builds its own formatter.
 */
package com.dorvilix.traffic.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class Utils {

	public static String getUUID() {
		UUID uuid = UUID.randomUUID();
		// Drops the hyphens from a random UUID, leaving 32 hex characters.
		return uuid.toString().replace("-", "");
	}

	public static float formateData(float data) {
		// Rounds to one decimal through a text round trip; Locale.US keeps the separator a dot so
		// Float.valueOf can parse it, e.g. 3.14159f becomes "3.1" then 3.1f.
		DecimalFormat df = new DecimalFormat("0.0",
				DecimalFormatSymbols.getInstance(Locale.US));
		String p = df.format(data);
		return Float.valueOf(p);
	}

	public static int randNumber(int minNumber, int maxNumber) {
		// Math.random() lies in [0,1), so the product spans [0, max-min+1) and truncation yields
		// min through max inclusive; min 1 and max 6 give 1 to 6.
		return (int) (minNumber + Math.random() * (maxNumber
				- minNumber + 1));

	}

	public static int dpToPx(Resources resources, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, resources.getDisplayMetrics());
	}

	public static String formateNumber(float num) {
		// Always two decimals, e.g. 2 gives "2.00".
		DecimalFormat df2 = new DecimalFormat("0.00");
		return df2.format(num);
	}

	public static String getGender(int gender) {
		// Code 0 maps to female, 1 to male, and any other code keeps the unknown label.
		String resultStr = "未知";
		switch (gender) {
		case 0:
			resultStr = "女";
			break;
		case 1:
			resultStr = "男";
			break;
		default:
			break;
		}
		return resultStr;
	}

	public static int getWindowWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getWindowHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static String formatDate(Context context, long timeMillis) {
		String result = DateUtils.formatDateTime(context, timeMillis,
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_NO_NOON
						| DateUtils.FORMAT_NO_MIDNIGHT
						| DateUtils.FORMAT_ABBREV_ALL);
		return result;
	}

	public static String formatDate(long timeMillis) {
		String result;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(timeMillis);
		result = format.format(date);
		return result;
	}

	public static String getTime(Context context) {

		return formatDate(context, System.currentTimeMillis());
	}

	public static String getTime() {

		return formatDate(System.currentTimeMillis());
	}

	public static String butildPasswordPhoneNum(String orgStr) {
		// Keeps the first three and last four characters around four asterisks, e.g. "abcdefghijk"
		// gives "abc****hijk"; input shorter than four characters throws
		// StringIndexOutOfBoundsException.
		String markStr = "****";
		String phoneStr = "";
		int length = orgStr.length();
		phoneStr = orgStr.substring(0, 3) + markStr
				+ orgStr.substring(length - 4, length);
		return phoneStr;
	}

	public static boolean isCellphone(String phoneNum) {
		// matches() requires the whole string to be a 1 followed by exactly ten digits, eleven in
		// all.
		String regex = "1[0-9]{10}";
		return Pattern.compile(regex).matcher(phoneNum).matches();
	}

	public static boolean isEmailFormate(String email) {
		return true;
	}

	public static boolean isCarNoFormate(String carNo) {
		return true;
	}

	public static String getVersionName(Context context) throws Exception {

		// A missing package surfaces as the thrown NameNotFoundException, whereas getVerCode
		// returns -1.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(
				context.getPackageName(), 0);
		return packageInfo.versionName;

	}

	public static int getVerCode(Context context) {
		// Stays -1 when the package lookup fails.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verCode;
	}

	public static void callphone(Context context, String phoneNum) {
		// The string goes straight to Uri.parse, so the caller supplies the full URI; ACTION_CALL
		// needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNum));
		context.startActivity(intent);
	}

	public static boolean isTrueData(String fromDate, String toDate) {
		// True only when from is strictly before to and both fall in the current calendar year;
		// equal or reversed dates give false, and a parse failure leaves the result true.
		boolean result = true;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date fromDateTm = simpleDateFormat.parse(fromDate);
			Date toDateTm = simpleDateFormat.parse(toDate);
			Date curDatetm = new Date();
			if (fromDateTm.getTime() < toDateTm.getTime()) {
				if (!(fromDateTm.getYear() == toDateTm.getYear()
						&& curDatetm.getYear() == fromDateTm.getYear()
						&& curDatetm.getYear() == toDateTm.getYear())) {
					return false;
				}
			} else {
				result = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static long queryPkgCacheSize(Context context, String pkgName) {

		// Sums the sizes of all files under the package's cache directory through dirSize.
		return dirSize(new File("/data/data/" + pkgName + "/cache"));

	}

	private static long dirSize(File file) {
		// A plain file returns its length and a directory recurses into each child; a missing or
		// unreadable path lists as null and counts as 0.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += dirSize(child);
			}
		}
		return size;
	}

	public static int accountDuringDays(String fromDate, String toDate) {
		int days = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long fromDateTm = simpleDateFormat.parse(fromDate).getTime();
			long toDateTm = simpleDateFormat.parse(toDate).getTime();
			// Divides the millisecond difference by 86,400,000 and truncates, so a reversed range
			// gives a negative count and a parse failure returns 0.
			days = (int) ((toDateTm - fromDateTm) / (1000 * 60 * 60 * 24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	public static Bitmap getViewShot(View view) {
		// The bitmap comes from the view's drawing cache, which stays enabled after the call.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	public static String formateYYYYMMDD() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		return simpleDateFormat.format(new Date());
	}

	public static String genLetterDigitRandom(int len) {
		StringBuffer sb = new StringBuffer(
				"0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		Random rand = new Random();
		StringBuffer randomStr = new StringBuffer("");
		// Picks each of len characters at random from the 36 digits and uppercase letters; len of
		// 0 or less gives an empty string.
		for (int ix = 0; ix < len; ix++) {
			int position = rand.nextInt(sb.length());
			randomStr.append(sb.charAt(position));
		}
		return randomStr.toString();
	}

	/**
	 * 获取本地nic的MAC地址
	 */
	public static String getLocalMacAddress() {
		// Reads the wlan0 address file first and falls back to eth0 only when that yields nothing,
		// taking one read of up to 8192 bytes from each. Any exception, such as a missing eth0
		// file, is logged and ends in an empty string; a found value is trimmed of surrounding
		// whitespace.
		String mac = null;
		try {
			if (new File("sys/class/net/wlan0/address").exists()) {
				FileInputStream fis = new FileInputStream(
						"sys/class/net/wlan0/address");
				try {
					byte[] buffer = new byte[8192];
					int byteCount = fis.read(buffer);
					if (byteCount > 0) {
						mac = new String(buffer, 0, byteCount, "utf-8");
					}
				} finally {
					fis.close();
				}
			}

			Log.v("alex.kim***wifi**mac11**", mac + "");

			if (mac == null || mac.length() == 0) {
				FileInputStream fis_name = new FileInputStream(
						"sys/class/net/eth0/address");
				try {
					byte[] buffer_name = new byte[8192];
					int byteCount_name = fis_name.read(buffer_name);
					if (byteCount_name > 0) {
						mac = new String(buffer_name, 0, byteCount_name, "utf-8");
					}
				} finally {
					fis_name.close();
				}
			}

			Log.v("alex.kim***eth0**mac11**", mac + "");

			if (mac == null || mac.length() == 0) {
				return "";
			}
		} catch (Exception io) {
			Log.v("alex.kim**exception*", "" + io.toString());
		}

		if (mac == null) {
			return "";
		}
		Log.v("sam.lee*Mac", mac);
		mac = mac.trim();
		return mac;
	}
}
