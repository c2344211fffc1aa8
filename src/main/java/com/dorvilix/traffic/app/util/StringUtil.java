/*
 * Splits and joins strings; its single instance lives in a nested holder class.
 */
package com.dorvilix.traffic.app.util;

public final class StringUtil {

	private StringUtil() {
	}

	public static class StringUtilHolder {
		private static final StringUtil INSTANCE = new StringUtil();
	}

	@SuppressWarnings("static-access")
	private static final StringUtil build() {
		return StringUtilHolder.INSTANCE;
	}

	public final String[] toArray(String ts, String delimeter) {
		String[] ta = ts.split(delimeter);

		return ta;
	}

	/**
	 * Adds the delimiter after each element, so {a, b} with "," yields "a,b,"; a null or empty
	 * array yields an empty string.
	 */
	public final String mkString(String[] sa, String delimeter) {
		String res = "";
		if (null != sa && sa.length > 0) {
			for (String s : sa) {
				res += s + delimeter;
			}

		}

		return res;
	}
}
