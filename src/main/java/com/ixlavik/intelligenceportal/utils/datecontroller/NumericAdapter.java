package com.ixlavik.intelligenceportal.utils.datecontroller;

/**
 * 滚轮上从min到max的整数，按format显示（如"%02d"）
 */
final class NumericAdapter {
    private final int min;
    private final int max;
    private final String format;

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
