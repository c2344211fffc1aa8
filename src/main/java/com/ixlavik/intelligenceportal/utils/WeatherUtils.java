/*
 * Translates weather codes into display text and into Android drawable or color resource ids. The
 * text lookup goes through a lazily created shared instance, while the three icon lookups and the
 * AQI color lookup are static. Each lookup builds its table anew on every call and needs an exact
 * key match, falling back to a fixed unknown text or resource when the code is absent. Icon keys
 * are three characters, a letter d or n followed by the two-digit code, and getWeatherText accepts
 * that same form by dropping the first character.
 */
package com.ixlavik.intelligenceportal.utils;

import java.util.HashMap;
import java.util.Map;

import com.ixlavik.intelligenceportal_gaochun.R;

public final class WeatherUtils {
	
	/**
	 * Code-to-text table, written only inside getWeatherText, which replaces it with a fresh map
	 * on every call, so nothing stored here carries over between calls.
	 */
	private Map weatherTexts;
	
	private static WeatherUtils instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static WeatherUtils getInstance() {
		if (instance == null) {
			instance = new WeatherUtils();
		}
		return instance;
	}

	/**
	 * Returns the text for a two-digit code, or for a three-character code with its first
	 * character dropped: "d07" and "07" both give the entry for 07, while "7" or "007x" falls
	 * through to the fallback text. A null code throws NullPointerException at the length check.
	 */
	public final String getWeatherText(String weatherCode) {
		this.weatherTexts = new HashMap();
		this.weatherTexts.put("00", "晴");
		this.weatherTexts.put("01", "多云");
		this.weatherTexts.put("02", "阴");
		this.weatherTexts.put("03", "阵雨");
		this.weatherTexts.put("04", "雷阵雨");
		this.weatherTexts.put("05", "雷阵雨伴有冰雹");
		this.weatherTexts.put("06", "雨夹雪");
		this.weatherTexts.put("07", "小雨");
		this.weatherTexts.put("08", "中雨");
		this.weatherTexts.put("09", "大雨");
		this.weatherTexts.put("10", "暴雨");
		this.weatherTexts.put("11", "大暴雨");
		this.weatherTexts.put("12", "特大暴雨");
		this.weatherTexts.put("13", "阵雪");
		this.weatherTexts.put("14", "小雪");
		this.weatherTexts.put("15", "中雪");
		this.weatherTexts.put("16", "大雪");
		this.weatherTexts.put("17", "暴雪");
		this.weatherTexts.put("18", "雾");
		this.weatherTexts.put("19", "冻雨");
		this.weatherTexts.put("20", "沙尘暴");
		this.weatherTexts.put("21", "小到中雨");
		this.weatherTexts.put("22", "中到大雨");
		this.weatherTexts.put("23", "大到暴雨");
		this.weatherTexts.put("24", "暴雨到大暴雨");
		this.weatherTexts.put("25", "大暴雨到特大暴雨");
		this.weatherTexts.put("26", "小到中雪");
		this.weatherTexts.put("27", "中到大雪");
		this.weatherTexts.put("28", "大到暴雪");
		this.weatherTexts.put("29", "浮尘");
		this.weatherTexts.put("30", "扬沙");
		this.weatherTexts.put("31", "强沙尘暴");
		this.weatherTexts.put("32", "雨");
		this.weatherTexts.put("33", "雪");
		// Codes jump from 33 to 53, so 34 to 52 have no entry and return the fallback text.
		this.weatherTexts.put("53", "霾");
		// 99 has a text entry but no entry in any of the three icon tables, so "d99" gets real
		// text but the unknown icon.
		this.weatherTexts.put("99", "无"); 
		// Only a length of exactly 3 is trimmed, which maps the prefixed form used by the icon
		// methods onto these keys; an empty string stays empty and misses.
		if (weatherCode.length() == 3)
			weatherCode = weatherCode.substring(1);
		// Lookup happens only after the table is rebuilt above, so this method never reads a stale
		// or missing map.
		if (this.weatherTexts.containsKey(weatherCode))
			return (String) this.weatherTexts.get(weatherCode);
		else
			return "未知天气";
	}

	/**
	 * 
	 * 
	 * @return 大图标
	 */
	public static int getLargeIconRes(String typeCode) {
		// Keys must match exactly, including case and the leading zero: "d7" or "D07" miss and
		// return the unknown large icon. containsKey on a HashMap is false for an absent null key,
		// so a null code also gets the fallback.
		Map map = new HashMap();
		map.put("d00", R.drawable.d00_b);
		map.put("d01", R.drawable.d01_b);
		map.put("d02", R.drawable.d02_b);
		map.put("d03", R.drawable.d03_b);
		map.put("d04", R.drawable.d04_b);
		map.put("d05", R.drawable.d05_b);
		map.put("d06", R.drawable.d06_b);
		map.put("d07", R.drawable.d07_b);
		map.put("d08", R.drawable.d08_b);
		map.put("d09", R.drawable.d09_b);
		map.put("d10", R.drawable.d10_b);
		map.put("d11", R.drawable.d11_b);
		map.put("d12", R.drawable.d12_b);
		map.put("d13", R.drawable.d13_b);
		map.put("d14", R.drawable.d14_b);
		map.put("d15", R.drawable.d15_b);
		map.put("d16", R.drawable.d16_b);
		map.put("d17", R.drawable.d17_b);
		map.put("d18", R.drawable.d18_b);
		map.put("d19", R.drawable.d19_b);
		map.put("d20", R.drawable.d20_b);
		map.put("d21", R.drawable.d21_b);
		map.put("d22", R.drawable.d22_b);
		map.put("d23", R.drawable.d23_b);
		map.put("d24", R.drawable.d24_b);
		map.put("d25", R.drawable.d25_b);
		map.put("d26", R.drawable.d26_b);
		map.put("d27", R.drawable.d27_b);
		map.put("d28", R.drawable.d28_b);
		map.put("d29", R.drawable.d29_b);
		map.put("d30", R.drawable.d30_b);
		map.put("d31", R.drawable.d31_b);
		map.put("d32", R.drawable.d32_b);
		map.put("d33", R.drawable.d33_b);
		map.put("d53", R.drawable.d53_b);
		map.put("n00", R.drawable.n00_b);
		map.put("n01", R.drawable.n01_b);
		map.put("n02", R.drawable.n02_b);
		map.put("n03", R.drawable.n03_b);
		map.put("n04", R.drawable.n04_b);
		map.put("n05", R.drawable.n05_b);
		map.put("n06", R.drawable.n06_b);
		map.put("n07", R.drawable.n07_b);
		map.put("n08", R.drawable.n08_b);
		map.put("n09", R.drawable.n09_b);
		map.put("n10", R.drawable.n10_b);
		map.put("n11", R.drawable.n11_b);
		map.put("n12", R.drawable.n12_b);
		map.put("n13", R.drawable.n13_b);
		map.put("n14", R.drawable.n14_b);
		map.put("n15", R.drawable.n15_b);
		map.put("n16", R.drawable.n16_b);
		map.put("n17", R.drawable.n17_b);
		map.put("n18", R.drawable.n18_b);
		map.put("n19", R.drawable.n19_b);
		map.put("n20", R.drawable.n20_b);
		map.put("n21", R.drawable.n21_b);
		map.put("n22", R.drawable.n22_b);
		map.put("n23", R.drawable.n23_b);
		map.put("n24", R.drawable.n24_b);
		map.put("n25", R.drawable.n25_b);
		map.put("n26", R.drawable.n26_b);
		map.put("n27", R.drawable.n27_b);
		map.put("n28", R.drawable.n28_b);
		map.put("n29", R.drawable.n29_b);
		map.put("n30", R.drawable.n30_b);
		map.put("n31", R.drawable.n31_b);
		map.put("n32", R.drawable.n32_b);
		map.put("n33", R.drawable.n33_b);
		map.put("n53", R.drawable.n53_b);
		// The values were autoboxed from resource ints, so the Integer cast and intValue recover
		// the stored id.
		if (map.containsKey(typeCode))
			return ((Integer) map.get(typeCode)).intValue();
		else
			return R.drawable.unknow_weather_b;
	}
	
	/**
	 * 
	 * 
	 * @return 小图标
	 */
	public static int getSmallIconRes(String typeCode) {
		// Same key set as getLargeIconRes, mapped to the small variants; a code added to one table
		// but not the other resolves in only one size.
		Map map = new HashMap();
		map.put("d00", R.drawable.d00_s);
		map.put("d01", R.drawable.d01_s);
		map.put("d02", R.drawable.d02_s);
		map.put("d03", R.drawable.d03_s);
		map.put("d04", R.drawable.d04_s);
		map.put("d05", R.drawable.d05_s);
		map.put("d06", R.drawable.d06_s);
		map.put("d07", R.drawable.d07_s);
		map.put("d08", R.drawable.d08_s);
		map.put("d09", R.drawable.d09_s);
		map.put("d10", R.drawable.d10_s);
		map.put("d11", R.drawable.d11_s);
		map.put("d12", R.drawable.d12_s);
		map.put("d13", R.drawable.d13_s);
		map.put("d14", R.drawable.d14_s);
		map.put("d15", R.drawable.d15_s);
		map.put("d16", R.drawable.d16_s);
		map.put("d17", R.drawable.d17_s);
		map.put("d18", R.drawable.d18_s);
		map.put("d19", R.drawable.d19_s);
		map.put("d20", R.drawable.d20_s);
		map.put("d21", R.drawable.d21_s);
		map.put("d22", R.drawable.d22_s);
		map.put("d23", R.drawable.d23_s);
		map.put("d24", R.drawable.d24_s);
		map.put("d25", R.drawable.d25_s);
		map.put("d26", R.drawable.d26_s);
		map.put("d27", R.drawable.d27_s);
		map.put("d28", R.drawable.d28_s);
		map.put("d29", R.drawable.d29_s);
		map.put("d30", R.drawable.d30_s);
		map.put("d31", R.drawable.d31_s);
		map.put("d32", R.drawable.d32_s);
		map.put("d33", R.drawable.d33_s);
		map.put("d53", R.drawable.d53_s);
		map.put("n00", R.drawable.n00_s);
		map.put("n01", R.drawable.n01_s);
		map.put("n02", R.drawable.n02_s);
		map.put("n03", R.drawable.n03_s);
		map.put("n04", R.drawable.n04_s);
		map.put("n05", R.drawable.n05_s);
		map.put("n06", R.drawable.n06_s);
		map.put("n07", R.drawable.n07_s);
		map.put("n08", R.drawable.n08_s);
		map.put("n09", R.drawable.n09_s);
		map.put("n10", R.drawable.n10_s);
		map.put("n11", R.drawable.n11_s);
		map.put("n12", R.drawable.n12_s);
		map.put("n13", R.drawable.n13_s);
		map.put("n14", R.drawable.n14_s);
		map.put("n15", R.drawable.n15_s);
		map.put("n16", R.drawable.n16_s);
		map.put("n17", R.drawable.n17_s);
		map.put("n18", R.drawable.n18_s);
		map.put("n19", R.drawable.n19_s);
		map.put("n20", R.drawable.n20_s);
		map.put("n21", R.drawable.n21_s);
		map.put("n22", R.drawable.n22_s);
		map.put("n23", R.drawable.n23_s);
		map.put("n24", R.drawable.n24_s);
		map.put("n25", R.drawable.n25_s);
		map.put("n26", R.drawable.n26_s);
		map.put("n27", R.drawable.n27_s);
		map.put("n28", R.drawable.n28_s);
		map.put("n29", R.drawable.n29_s);
		map.put("n30", R.drawable.n30_s);
		map.put("n31", R.drawable.n31_s);
		map.put("n32", R.drawable.n32_s);
		map.put("n33", R.drawable.n33_s);
		map.put("n53", R.drawable.n53_s);
		// Unmatched codes, including the plain two-digit form, return the small unknown icon
		// rather than throwing.
		if (map.containsKey(typeCode))
			return ((Integer) map.get(typeCode)).intValue();
		else
			return R.drawable.unknow_weather_s;
	}
	
	
	/**
	 * Accepts the same three-character keys, but the resource names drop the leading zero of the
	 * digits, so "d07" resolves to w_d7 while "d10" resolves to w_d10.
	 */
	public static int getWeatherIconRes(String typeCode) {
		Map map = new HashMap();
		map.put("d00", R.drawable.w_d0);
		map.put("d01", R.drawable.w_d1);
		map.put("d02", R.drawable.w_d2);
		map.put("d03", R.drawable.w_d3);
		map.put("d04", R.drawable.w_d4);
		map.put("d05", R.drawable.w_d5);
		map.put("d06", R.drawable.w_d6);
		map.put("d07", R.drawable.w_d7);
		map.put("d08", R.drawable.w_d8);
		map.put("d09", R.drawable.w_d9);
		map.put("d10", R.drawable.w_d10);
		map.put("d11", R.drawable.w_d11);
		map.put("d12", R.drawable.w_d12);
		map.put("d13", R.drawable.w_d13);
		map.put("d14", R.drawable.w_d14);
		map.put("d15", R.drawable.w_d15);
		map.put("d16", R.drawable.w_d16);
		map.put("d17", R.drawable.w_d17);
		map.put("d18", R.drawable.w_d18);
		map.put("d19", R.drawable.w_d19);
		map.put("d20", R.drawable.w_d20);
		map.put("d21", R.drawable.w_d21);
		map.put("d22", R.drawable.w_d22);
		map.put("d23", R.drawable.w_d23);
		map.put("d24", R.drawable.w_d24);
		map.put("d25", R.drawable.w_d25);
		map.put("d26", R.drawable.w_d26);
		map.put("d27", R.drawable.w_d27);
		map.put("d28", R.drawable.w_d28);
		map.put("d29", R.drawable.w_d29);
		map.put("d30", R.drawable.w_d30);
		map.put("d31", R.drawable.w_d31);
		map.put("d32", R.drawable.w_d32);
		map.put("d33", R.drawable.w_d33);
		map.put("d53", R.drawable.w_d53);
		map.put("n00", R.drawable.w_n0);
		map.put("n01", R.drawable.w_n1);
		map.put("n02", R.drawable.w_n2);
		map.put("n03", R.drawable.w_n3);
		map.put("n04", R.drawable.w_n4);
		map.put("n05", R.drawable.w_n5);
		map.put("n06", R.drawable.w_n6);
		map.put("n07", R.drawable.w_n7);
		map.put("n08", R.drawable.w_n8);
		map.put("n09", R.drawable.w_n9);
		map.put("n10", R.drawable.w_n10);
		map.put("n11", R.drawable.w_n11);
		map.put("n12", R.drawable.w_n12);
		map.put("n13", R.drawable.w_n13);
		map.put("n14", R.drawable.w_n14);
		map.put("n15", R.drawable.w_n15);
		map.put("n16", R.drawable.w_n16);
		map.put("n17", R.drawable.w_n17);
		map.put("n18", R.drawable.w_n18);
		map.put("n19", R.drawable.w_n19);
		map.put("n20", R.drawable.w_n20);
		map.put("n21", R.drawable.w_n21);
		map.put("n22", R.drawable.w_n22);
		map.put("n23", R.drawable.w_n23);
		map.put("n24", R.drawable.w_n24);
		map.put("n25", R.drawable.w_n25);
		map.put("n26", R.drawable.w_n26);
		map.put("n27", R.drawable.w_n27);
		map.put("n28", R.drawable.w_n28);
		map.put("n29", R.drawable.w_n29);
		map.put("n30", R.drawable.w_n30);
		map.put("n31", R.drawable.w_n31);
		map.put("n32", R.drawable.w_n32);
		map.put("n33", R.drawable.w_n33);
		map.put("n53", R.drawable.w_n53);
		// Anything outside the 70 keys, including the two-digit form that getWeatherText accepts,
		// returns w_unknow.
		if (map.containsKey(typeCode))
			return ((Integer) map.get(typeCode)).intValue();
		else
			return R.drawable.w_unknow;
	}
	
	/**
	 * Picks a color resource by AQI band, each band closed at its upper bound: 50 gives
	 * air_color_one, 51 gives air_color_two, 120 gives air_color_three and 301 gives
	 * air_color_six.
	 */
	public static int getAqiColor(int aqi) {
		// This default is kept only when aqi is zero or negative, since every positive value falls
		// into one of the bands below.
		int icon = R.color.weather_aqi_1;

		if (0 < aqi && aqi <= 50) {
			icon = R.color.air_color_one;
		} else if (50 < aqi && aqi <= 100) {
			icon = R.color.air_color_two;
		} else if (100 < aqi && aqi <= 150) {
			icon = R.color.air_color_three;
		} else if (150 < aqi && aqi <= 200) {
			icon = R.color.air_color_four;
		} else if (200 < aqi && aqi <= 300) {
			icon = R.color.air_color_five;
		} else if (300 < aqi) {
			icon = R.color.air_color_six;
		}

		return icon;
	}
	
}
