package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * 滚轮的数字项: min到max, 按format显示
 */
final class NumericAdapter {
	final int min;
	final int max;
	final String format;

	NumericAdapter(int min, int max) {
		this(min, max, null);
	}

	NumericAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	int getItemsCount() {
		return max - min + 1;
	}

	String getItem(int index) {
		int value = min + index;
		return format == null ? String.valueOf(value) : String.format(format, value);
	}
}
