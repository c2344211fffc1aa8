/*
 * Builds a Sunday-first month grid of CalendarInfo cells for a given year and month. It pads the
 * grid with the last days of the previous month and the first days of the next, so every row holds
 * seven. getInstance records the current date in static fields on every call and creates the
 * shared instance only once. loadCurrentMonth then builds the grid for that date, and buildMonth
 * leaves its counts in public instance fields. getWeekday, getDaysInMonth and weekdayName supply
 * weekday numbers, month lengths and labels, while LunarCalendar supplies each cell's lunar text.
 */
package com.ixlavik.intelligenceportal.utils.calendar;

import com.ixlavik.intelligenceportal.model.my.CalendarInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 公历日历类
 * 使用方式 1. 通过load方法加载当月的日历，2. 通过MonthCalendar.getInstance()来获取当前时间
 */
public final class MonthCalendar {
	/**
	 * Set from the current date only when the shared instance is first created; loadCurrentMonth
	 * later refreshes year and month but never the day.
	 */
	public static int todayYear;
	public static int todayMonth;
	public static int todayDay;
	/**
	 * Refreshed from the system clock on every getInstance call; buildMonth compares each day
	 * against these to mark today's cell.
	 */
	private static int currentYear;
	
	private static int currentMonth;
	private static int currentDay;
	private static int currentWeekday;
	private static MonthCalendar instance = null;

	/**
	 * Replaced by a new list on each buildMonth call, so a list returned earlier keeps its old
	 * cells.
	 */
	public List<CalendarInfo> days;
	/**
	 * 每个月最前面的空余.
	 */
	public int leadingDays;

	/**
	 * 上个月的天数.
	 */
	public int daysInPrevMonth;

	/**
	 * 当前月的天数.
	 */
	public int daysInMonth;
	
	/**
	 * Scratch value reused for each cell: "1" only for the cell matching the current date, "0" for
	 * all others.
	 */
	private String todayFlag;

	/**
	 * getWeekday of the month's last day, from 1 for Monday through 7 for Sunday.
	 */
	public int lastDayWeekday;
	
	/**
	 * 初始化当前月的日期信息
	 */
	public static MonthCalendar getInstance() {
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DATE);
		currentWeekday = calendar.get(Calendar.DAY_OF_WEEK)-1;
		if (instance == null) {
			instance = new MonthCalendar();
			todayYear = currentYear;
			todayMonth = currentMonth;
			todayDay = currentDay;
		}
		return instance;
	}
	
	/**
	 * 创建月的看板
	 */
	public final List<CalendarInfo> buildMonth(int year,int month) {
		int prevMonth = month-1;
		int nextMonth = month+1;
		int priYear = year;
		int nextYear = year;
		todayFlag = "0";
		daysInMonth = getDaysInMonth(year, month);
		// January borrows December of the previous year, and December's following month is January
		// of the next year.
		if (month - 1 == 0) {
			priYear -= 1;
			prevMonth = 12;
			daysInPrevMonth = getDaysInMonth(priYear, 12);
		} else {
			daysInPrevMonth = getDaysInMonth(year, month - 1);
		}
		if (month == 12) {
			nextMonth = 1;
			nextYear += 1;
		}

		// Under getWeekday's numbering, the 1st's weekday equals the number of earlier cells in a
		// Sunday-first row. A 1st on Wednesday gives 3 cells, while a 1st on Sunday gives 7, which
		// the check below turns into none.
		leadingDays = getWeekday(String.valueOf(year), String.valueOf(month), "1");
		
		lastDayWeekday = getWeekday(String.valueOf(year), String.valueOf(month), String.valueOf(daysInMonth));

		days = new ArrayList<CalendarInfo>();

		// ~ prev month days
		if (leadingDays != 7) {
			// Counts down so the earliest day comes first: with 3 leading days and a 30-day
			// previous month, the cells are 28, 29 and 30.
			for (int i = leadingDays; i > 0; i--) {
				todayFlag = "0";
				String lunarDate = LunarCalendar.getInstance().getLunarDate(
						priYear, prevMonth, daysInPrevMonth - i + 1, false, false);
				CalendarInfo prevMonthInfo = new CalendarInfo(String.valueOf(priYear),
						String.valueOf(prevMonth), String.valueOf(daysInPrevMonth - i + 1),
						todayFlag,
						"0", "0", "0", "星期" + weekdayName(getWeekday(String.valueOf(priYear),
										String.valueOf(prevMonth), String
												.valueOf(daysInPrevMonth - i + 1))), lunarDate);
				days.add(prevMonthInfo);
			}
		}

		// ~ current month days
		for (int i = 1; i <= daysInMonth; i++) {
			// Only the day equal to currentYear, currentMonth and currentDay gets "1". The seventh
			// constructor argument is "1" for every day of the built month and "0" for padding
			// days.
			if (i == currentDay && year == currentYear && month == currentMonth) {
				todayFlag = "1";
			}else {
				todayFlag = "0";
			}
			String lunarDate = LunarCalendar.getInstance().getLunarDate(year,
					month, i, false, false);
			
			CalendarInfo currentMonthInfo = new CalendarInfo(String.valueOf(year), String
					.valueOf(month), String.valueOf(i), todayFlag, "0", "0", "1",
					"星期" + weekdayName(getWeekday(String.valueOf(year), String
							.valueOf(month), String.valueOf(i))), lunarDate);
			days.add(currentMonthInfo);
		}

		// ~ post month days
		for (int i = 1; i <= (6 - lastDayWeekday%7); i++) {
			todayFlag = "0";
			String lunarDate = LunarCalendar.getInstance().getLunarDate(nextYear,
					nextMonth, i, false, false);
			CalendarInfo postMonthInfo = new CalendarInfo(String.valueOf(nextYear),
					String.valueOf(nextMonth), String.valueOf(i),
					todayFlag, "0",
					"0", "0", "星期"
							+ weekdayName(getWeekday(String.valueOf(nextYear), String
									.valueOf(nextMonth), String.valueOf(i))),
					lunarDate);
			days.add(postMonthInfo);
		}
		// Adds one extra row of seven next-month days, numbered on from those above. 28 cells
		// become 35 and 35 become 42, so the list grows by one row at most.
		if(days.size()<42){//不足六行时再补一行
			for (int i = 1; i < 8; i++) {
				todayFlag = "0";
				String lunarDate = LunarCalendar.getInstance().getLunarDate(nextYear,
						nextMonth, (6 - lastDayWeekday%7)+i, false, false);
				CalendarInfo postMonthInfo = new CalendarInfo(String.valueOf(nextYear),
						String.valueOf(nextMonth), String.valueOf((6 - lastDayWeekday%7)+i),
						todayFlag, "0",
						"0", "0", "星期"
								+ weekdayName(getWeekday(String.valueOf(nextYear), String
										.valueOf(nextMonth), String.valueOf((6 - lastDayWeekday%7)+i))),
						lunarDate);
				days.add(postMonthInfo);
			}
		}
		
		return days;
	}

	/**
	 * 获取某天是周几.
	 * @return 周一至周六为1~6，周日为7
	 */
	private static int getWeekday(String year, String month, String day) {
		GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
		gc.set(Calendar.YEAR, Integer.valueOf(year));
		gc.set(Calendar.MONTH, Integer.valueOf(month) - 1);
		gc.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day) - 1);
		return gc.get(Calendar.DAY_OF_WEEK);

	}

	/**
	 * 获取当前月份的天数.
	 */
	public static int getDaysInMonth(int year, int month) {
		int daysInMonth = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		case 2:
			daysInMonth = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? 29
					: 28;
			break;
		}
		return daysInMonth;
	}

	/**
	 * Maps 0 to 6 onto Sunday through Saturday. 7, which getWeekday returns for Sunday, and any
	 * other value fall to the default and also give Sunday.
	 */
	public static String weekdayName(int weekday) {
		String name;
		switch (weekday) {
		case 0:
			name = "日";
			break;
		case 1:
			name = "一";
			break;
		case 2:
			name = "二";
			break;
		case 3:
			name = "三";
			break;
		case 4:
			name = "四";
			break;
		case 5:
			name = "五";
			break;
		case 6:
			name = "六";
			break;
		default:
			name = "日";
			break;
		}

		return name;
	}

	/**
	 * 加载当月的日期信息，主页面 CalendarInfo从 0~6 分别是周日到周六
	 */
	public List<CalendarInfo> loadCurrentMonth() {
		// Uses the date captured by the last getInstance call, so getInstance must run first to
		// pick up a change of day.
		todayYear = currentYear;
		todayMonth = currentMonth;
		return this.buildMonth(currentYear, currentMonth);
	}

	public static int getCurrentYear() {
		return currentYear;
	}

	public static int getCurrentMonth() {
		return currentMonth;
	}

	public static int getCurrentDay() {
		return currentDay;
	}
}
