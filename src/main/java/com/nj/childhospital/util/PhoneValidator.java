package com.nj.childhospital.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Checks and cleans the values the forms send.
 */
public class PhoneValidator {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern AMOUNT = Pattern.compile("^\\d+(\\.\\d{1,2})?$");

    /** A value ready to send: null becomes "". */
    public static String normalize(String value) {
        return value == null ? "" : value;
    }

    public static String encode(String value) {
        return normalize(value);
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** A date such as "20150312" or "2015-03-12 08:30" as "2015-03-12"; anything else unchanged. */
    public static String formatDate(String date) {
        String digits = normalize(date).replace("-", "");
        if (digits.length() < 8 || !digits.substring(0, 8).matches("\\d{8}")) {
            return normalize(date);
        }
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isMobile(String phone) {
        return isValidPhone(phone);
    }

    /** A positive amount with at most two decimals. */
    public static boolean isValidAmount(String amount) {
        return amount != null && AMOUNT.matcher(amount).matches() && Double.parseDouble(amount) > 0;
    }
}
