package com.ixlavik.intelligenceportal.utils.calendar;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * 农历：由公历日期求农历的月、日
 */
public final class LunarCalendar {
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	private static LunarCalendar instance;

	private LunarCalendar() {
	}

	public static synchronized LunarCalendar getInstance() {
		if (instance == null) {
			instance = new LunarCalendar();
		}
		return instance;
	}

	/**
	 * 农历日期文字
	 *
	 * @param withMonth 是否总带月份（否则只在初一显示月份，其余显示日）
	 * @param withPrefix 是否以"农历"开头
	 */
	public String getLunarDate(int year, int month, int day, boolean withMonth, boolean withPrefix) {
		ChineseCalendar lunar = new ChineseCalendar();
		lunar.setTime(new GregorianCalendar(year, month - 1, day).getTime());
		int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		String monthName = (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
				+ MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月";
		String text;
		if (withMonth) {
			text = monthName + dayName(lunarDay);
		} else {
			text = lunarDay == 1 ? monthName : dayName(lunarDay);
		}
		return withPrefix ? "农历" + text : text;
	}

	private static String dayName(int day) {
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		return TENS[day / 10] + DIGITS[day % 10];
	}
}
