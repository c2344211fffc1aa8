package com.ixlavik.intelligenceportal.utils.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提醒时刻的计算
 */
public final class RemindTimes {
	private RemindTimes() {
	}

	/**
	 * 日程时刻提前offset分钟的时刻
	 *
	 * @param time 日程时刻 yyyy-MM-dd HH:mm:ss
	 * @param offset 提前的分钟数，空为不提前
	 * @return yyyy-MM-dd HH:mm:ss，time不合格式时原样返回
	 */
	public static String calculate(String time, String offset) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(time);
			long minutes = offset == null || offset.length() == 0 ? 0 : Long.parseLong(offset);
			return format.format(new Date(date.getTime() - minutes * 60000L));
		} catch (ParseException e) {
			return time;
		}
	}
}
