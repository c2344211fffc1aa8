package com.galnovik.android.melridex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	/**
     * 
     * @param milliseconds
     *            long milliseconds
     * @param pattern
     *            time pattern "yyyy年MM月dd日 HH:mm:ss"
     * @return date in certain pattern
     */
    public static String formateDate(long milliseconds, String pattern) {
        String date = "";
        try {
            Date d = new Date(milliseconds);
            SimpleDateFormat sf = new SimpleDateFormat(pattern);
            date = sf.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(Utils.class.getSimpleName(), " toDate error " + e.getMessage());
        }
        return date;
    }
}
