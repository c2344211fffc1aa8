/*
 * Builds colored SpannableStrings, tests for CJK characters, extracts file extensions, reads a
 * UTF-8 stream into one string and formats distances. The build methods join their parts, measure
 * the first part's length and lay a ForegroundColorSpan over each resulting index range.
 */
package com.dorvilix.traffic.app.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public class TextUtil {
	/**
	 * Matches a bracketed run of non-whitespace lazily, so "[a][b]" gives two matches with groups
	 * "a" and "b".
	 */
	public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

	public static SpannableString buildStringByParam(String line,
			String description) {

		SpannableString textLineSpan = new SpannableString(line + " "
				+ description);
		// The split index is the length of line, so the joining space falls into the second span;
		// "12" and "ab" give "12 ab" with spans [0,2) and [2,5).
		int index = line.length();

		textLineSpan.setSpan(new ForegroundColorSpan(0xff1b2833), 0, index,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textLineSpan.setSpan(new ForegroundColorSpan(0xfff58a01), index,
				textLineSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return textLineSpan;
	}

	/**
	 * Same two-span layout as buildStringByParam, with another fixed color pair.
	 */
	public static SpannableString buildStationStringByParam(String line,
			String description) {

		SpannableString textLineSpan = new SpannableString(line + " "
				+ description);
		int index = line.length();

		textLineSpan.setSpan(new ForegroundColorSpan(0xffff0000), 0, index,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textLineSpan.setSpan(new ForegroundColorSpan(0xff363636), index,
				textLineSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return textLineSpan;
	}

	/**
	 * Same two-span layout again, with its own color pair.
	 */
	public static SpannableString buildScoreStringByParam(String line,
			String description) {

		SpannableString textLineSpan = new SpannableString(line + " "
				+ description);
		int index = line.length();

		textLineSpan.setSpan(new ForegroundColorSpan(0xfff9a600), 0, index,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textLineSpan.setSpan(new ForegroundColorSpan(0xff646464), index,
				textLineSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return textLineSpan;
	}

	public static SpannableString buildTitleByParam(String leftStr,
			String middleStr, String rightStr, int middleColor) {
		SpannableString textLineSpan = new SpannableString(leftStr + middleStr
				+ rightStr);
		// No separators are inserted; the three half-open ranges cover left, middle in the
		// caller's middleColor, then right up to the end.
		int leftLen = leftStr.length();
		int rightStart = leftLen + middleStr.length();
		int rightEnd = textLineSpan.length();
		textLineSpan.setSpan(new ForegroundColorSpan(0xff2c3339), 0, leftLen,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textLineSpan.setSpan(new ForegroundColorSpan(middleColor), leftLen,
				rightStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textLineSpan.setSpan(new ForegroundColorSpan(0xff2c3339), rightStart,
				rightEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return textLineSpan;
	}

	public static boolean isHaveChina(String str) {
		// Tests one character at a time against U+4E00 to U+9FA5 and returns on the first hit; an
		// empty string gives false.
		String regex = "[\u4e00-\u9fa5]";
		for (int i = 0; i < str.length(); i++) {
			String tempStr = String.valueOf(str.charAt(i));
			if (tempStr.matches(regex)) {
				return true;
			}
		}
		return false;
	}

	public static String getFileSuffix(String filePath) {
		// Only the last path segment is examined, so "/x.y/file" gives ""; the dot is kept, so
		// "a.tar.gz" gives ".gz", and no dot or a trailing dot gives "".
		File file = new File(filePath);
		String name = file.getName();
		int loc = name.lastIndexOf('.');
		return (loc < 0 || loc >= (name.length() - 1)) ? "" : name
				.substring(loc);
	}

	public String readTextFile(InputStream inputStream) {
		String ret = "";
		try {

			BufferedReader bufReader = new BufferedReader(
					new InputStreamReader(inputStream, "UTF-8"));
			String line = null;
			// Lines are joined without their line breaks; on an IOException the trace is printed
			// and the text read so far is returned.
			while ((line = bufReader.readLine()) != null) {
				ret += line;
			}
			bufReader.close();
			inputStream.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getDistance(long distance) {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(1);
		String resultDis;
		// From 1000 up, kilometres with at most one fraction digit in the default-locale format,
		// e.g. 1234 gives "1.2公里"; below that, whole metres, e.g. 999 gives "999米".
		if (distance >= 1000) {
			resultDis = format.format(distance / 1000.0f) + "公里";
		} else {
			resultDis = distance + "米";
		}
		return resultDis;
	}
}
