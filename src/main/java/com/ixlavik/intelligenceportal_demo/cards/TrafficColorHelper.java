/*
 * Holds a lazily created instance and a static lookup that maps a numeric string to one of five
 * traffic color resources. getTrafficColor is static, so calling it through getInstance() behaves
 * the same as calling it on the class. Values outside the covered range, and text that does not
 * parse, keep the first color.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_gaochun.R;

public final class TrafficColorHelper {
	
	public static TrafficColorHelper instance;
	
	public static TrafficColorHelper getInstance() {
		if (instance == null) {
			instance = new TrafficColorHelper();
		}
		return instance;
	}
	
	// Maps a traffic index in [0, 10) to one of five colors in steps of 2
	public static int getTrafficColor(String data1) {
		
		int color = IpApplication.getContext().getResources().
				getColor(R.color.new_city_traffic_one);
		try {
			// For example, "3.5" falls in [2, 4) and gives the second color, while "10" or "-1"
			// matches no band and keeps the first color.
			double d = Double.parseDouble(data1);
			if (d >= 0 && d < 2) {
				color = IpApplication.getContext().getResources().
						getColor(R.color.new_city_traffic_one);
			} else if (d >= 2 && d < 4) {
				color = IpApplication.getContext().getResources().
						getColor(R.color.new_city_traffic_two);
			} else if (d >= 4 && d < 6) {
				color = IpApplication.getContext().getResources().
						getColor(R.color.new_city_traffic_three);
			} else if (d >= 6 && d < 8) {
				color = IpApplication.getContext().getResources().
						getColor(R.color.new_city_traffic_four);
			} else if (d >= 8 && d < 10) {
				color = IpApplication.getContext().getResources().
						getColor(R.color.new_city_traffic_five);
			}
		} catch (NumberFormatException e) {
		}
		return color;
	}
}
