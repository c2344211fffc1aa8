package com.ixlavik.intelligenceportal.activity.city.weather;

/**
 * 一天的空气质量指数(年度图表按月分组): 指数和日
 */
public class Aqi4Year {
	private final int aqi;
	private final String day;

	/**
	 * @param aqi 指数
	 * @param date 日期 yyyy-MM-dd
	 * @param month 月(不带前导0)
	 * @param day 日(不带前导0)
	 */
	public Aqi4Year(int aqi, String date, String month, String day) {
		this.aqi = aqi;
		this.day = day;
	}

	public int getAqi() {
		return aqi;
	}

	public String getDay() {
		return day;
	}
}
