/*
 * Rounds a numeric string half up to two decimals, e.g. "1.005" gives "1.01" and "2" gives "2.00".
 * Text that BigDecimal cannot parse throws NumberFormatException.
 */
package com.ixlavik.intelligenceportal.utils;

import java.math.BigDecimal;

/**
 * 数据格式化类
 */
public final class NumberFormatter {

    private static NumberFormatter instance = null;

    public static NumberFormatter getInstance() {
        if (instance == null) {
            instance = new NumberFormatter();
        }
        return instance;
    }

    public static String formatAmount(final String pattern) {
        BigDecimal amount = new BigDecimal(pattern);
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
